/*
 * Models a ticket with a title, street, city and postcode, plus a reference. It keeps a static
 * Hashtable of tickets keyed by string that every caller shares.
 */
package com.drasalor.sked.model;

import java.util.Hashtable;
import java.util.UUID;

public final class Ticket {

    /**
     * Starts empty; setTickets replaces it with the caller's own table rather than copying
     * entries.
     */
    private static Hashtable<String, Ticket> tickets = new Hashtable<>();

    private int id;
    private String city, street, uuid, reference, postcode, title;

    public Ticket(int id, String uuid, String title, String street, String city, String postcode){

        this.id = id;
        this.uuid = uuid;
        this.title = title;
        this.street = street;
        this.city = city;
        this.postcode = postcode;

    }

    /**
     * New tickets get id -1 and a random UUID; reference stays null until setReference runs.
     */
    public Ticket(String title, String street, String city, String postcode){

        this.id = -1;
        this.uuid = UUID.randomUUID().toString();
        this.title = title;
        this.street = street;
        this.city = city;
        this.postcode = postcode;

    }

    public static void setTickets(Hashtable<String, Ticket> tickets) { Ticket.tickets = tickets; }

    public static Hashtable<String, Ticket> getTickets() { return tickets; }

    public final String getUuid() { return uuid; }

    public final void setStreet(String street) { this.street = street; }

    public final String getStreet() { return street; }

    public final void setCity(String city) { this.city = city; }

    public final String getCity() { return city; }

    public final void setReference(String reference) { this.reference = reference; }

    public final String getPostcode() { return postcode; }

    public final String getTitle() { return title; }

    public final String getReference() { return reference; }

}
