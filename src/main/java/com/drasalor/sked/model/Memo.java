/*
 * Holds a memo's title, author, body and source under a UUID, plus a process-wide table of memos
 * that the class itself never fills. Title and source have no setters, so they stay as
 * constructed; author and body can change. The stored constructor takes key and UUID from the
 * caller, while the other uses key -1 and a fresh random UUID.
 */
package com.drasalor.sked.model;

import java.util.Hashtable;
import java.util.UUID;

public final class Memo {
    private String title;
    private String body;
    private int key;
    private String source;
    private String author;

    public String getUuid() {
        return uuid;
    }

    private String uuid;

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public static void setMemoIndex(Hashtable<String, Memo> memoIndex) {
        Memo.memoIndex = memoIndex;
    }

    public static Hashtable<String, Memo> getMemoIndex() {
        return memoIndex;
    }

    public Memo(int key, String uuid, String title, String author, String body, String source) {
        this.title = title;
        this.key = key;
        this.author = author;
        this.body = body;
        this.uuid = uuid;
        this.source = source;
    }

    public Memo(String title, String author, String body, String source) {
        this.title = title;
        this.author = author;
        this.body = body;
        this.key = -1;
        this.uuid = UUID.randomUUID().toString();
        this.source = source;
    }

    /**
     * setMemoIndex swaps this table wholesale; references obtained earlier keep the old table.
     */
    private static Hashtable<String, Memo> memoIndex =
            new Hashtable<String, Memo>();
}
