// Stand-in for the JMessage SDK's MessageReceiptStatusChangeEvent (cn.jpush.im.android.api.event).
package cn.jpush.im.android.api.event;

/** The read receipts of sent messages changed. */
public class MessageReceiptStatusChangeEvent {
}
