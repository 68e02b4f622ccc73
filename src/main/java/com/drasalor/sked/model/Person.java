/*
 * Models a contact with a name, email and phone, identified by a UUID and a server id.
 */
package com.drasalor.sked.model;

import java.util.UUID;

public final class Person {

    private int serverId;
    private String name, phone, email, uuid;

    /**
     * Restores a known contact with its existing server id and UUID.
     */
    public Person(int serverId, String uuid, String name, String email, String phone){

        this.serverId = serverId;
        this.uuid = uuid;
        this.name = name;
        this.email = email;
        this.phone = phone;

    }

    /**
     * A new contact has serverId -1 and a random UUID, which setUuid can replace.
     */
    public Person(String name, String email, String phone){

        this.serverId = -1;
        this.uuid = UUID.randomUUID().toString();
        this.name = name;
        this.email = email;
        this.phone = phone;

    }

    public final String getUuid() { return uuid; }

    public final void setUuid(String uuid) { this.uuid = uuid; }

    public final String getEmail() { return email; }

    public final void setEmail(String email) { this.email = email; }

    public final String getName() { return name; }

    public final void setName(String name) { this.name = name; }

    public final String getPhone() { return phone; }

    public final void setPhone(String phone) { this.phone = phone; }

}
