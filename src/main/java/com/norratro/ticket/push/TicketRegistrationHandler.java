package com.norratro.ticket.push;

import com.norratro.c2dm.C2dmHandler;

/** チケットローダーのRegistrationハンドラ. */
public class TicketRegistrationHandler implements C2dmHandler {
}
