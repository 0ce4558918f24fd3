package net.sytador.common.jsonentity.qstyle;

/**
 * Uses the same keys and getters as SytadorAppInformation and adds nothing.
 */
public class NoticeInformation extends SytadorAppInformation {


	
	public NoticeInformation() {
	}


}
