/*
 * Process-wide singleton holding one FacebookApiTicket.
 */
package com.norratro.facebook;

import com.norratro.ticket.facebook.FacebookApiTicket;

/** Facebook API チケットを保持する. */
public final class FacebookManager {
  private static final FacebookManager INSTANCE = new FacebookManager();
  /**
   * Null until setApiTicket is called, and each call replaces the earlier ticket.
   */
  private FacebookApiTicket apiTicket;

  public static FacebookManager getInstance() { return INSTANCE; }

  public void setApiTicket(FacebookApiTicket apiTicket) { this.apiTicket = apiTicket; }
}
