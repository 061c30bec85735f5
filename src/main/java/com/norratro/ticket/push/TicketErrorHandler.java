package com.norratro.ticket.push;

import com.norratro.c2dm.C2dmHandler;

/** チケットローダーのErrorハンドラ. */
public class TicketErrorHandler implements C2dmHandler {
}
