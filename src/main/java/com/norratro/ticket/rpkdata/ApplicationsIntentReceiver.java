/*
 * Listens for the update-check completion broadcast and passes the work to the owning
 * RpkUpdateNotifier's handler. When the broadcast carries "rpk_update", it asks the host to finish
 * and then restarts its loader. Registration and unregistration use the host's context and its
 * receiver field, so they act on whatever receiver the host holds.
 */
package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.LogUtil;

/**
 * 更新チェック完了のブロードキャストを受け取り、
 * ハンドラ上で処理を行う.
 */
final class ApplicationsIntentReceiver extends BroadcastReceiver {
	
	// 更新チェック完了通知のAction
	static final String BROADCAST_ACTION = "android.intent.action.ggee.ticketloader.update.313";
	
	/**
	 * Supplies the context, receiver and handler used here, and the requestFinish and
	 * restartLoader callbacks.
	 */
	final RpkUpdateNotifier host ;
	
	/**
	 * コンストラクタ.
	 * @param host
	 */
	ApplicationsIntentReceiver(final RpkUpdateNotifier host){
		this.host = host ;
	}
	
	/**
	 * Broadcastを登録する.
	 */
	public final void register(){
		try{
			final IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
			
			// Registration failures are only logged, so the receiver may silently stay
			// unregistered.
			host.context.registerReceiver(host.receiver, filter);
		}catch(final Exception e){
			LogUtil.error("ApplicationsIntentReceiver init e:"+e.toString()) ;
		}
	}
	
	/**
	 * Broadcastを解除する.
	 */
	public final void unregister(){
		try{
			// BroadcastReceiverの解放
			host.context.unregisterReceiver(host.receiver);
		}catch(final Exception e){
			LogUtil.error("ApplicationsIntentReceiver destroy e:"+e.toString()) ;
		}
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		LogUtil.debug("ApplicationsIntentReceiver:"+intent);
		// Only the presence of the extra is tested, so a false value still counts as an update.
		final boolean rpkUpdate = intent.hasExtra("rpk_update");
		
		final String action = intent.getAction();
		if (action.equals(ApplicationsIntentReceiver.BROADCAST_ACTION)) {
			// Posting runs the work on the handler's thread. requestFinish runs before
			// restartLoader, and an exception from either one is discarded.
			host.handler.post(new Runnable(){
				@Override
				public void run() {
					try{
						if(rpkUpdate){
							host.requestFinish();
						}
						host.restartLoader();
					}catch(final Exception e){
					}
				}
			});
		}
	}
	
}
