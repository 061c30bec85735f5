package com.norratro.ticket.facebook;

/** チケットローダーの API チケット. */
public class FacebookApiTicket {
}
