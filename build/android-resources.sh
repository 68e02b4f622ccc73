#!/usr/bin/env bash
# Turns the app's resources into R.java and a resource package, the way Gradle would:
# unzips the support-library AARs, runs Debian's aapt, puts the AARs' classes beside the app's,
# and tells Robolectric where the manifest and the resources are.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
res_args=()
for aar in "$target"/aar/*/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
  fi
done
for dir in "$target"/aar/main/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.transition:android.support.v7.cardview \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
for dir in "$target"/aar/main/*/; do
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*')
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.drasalor.sked
PROPS
