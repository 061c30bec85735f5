package com.norratro.ticket.push;

import com.norratro.c2dm.C2dmHandler;

/** チケットローダーのMessageハンドラ. */
public class TicketMessageHandler implements C2dmHandler {
}
