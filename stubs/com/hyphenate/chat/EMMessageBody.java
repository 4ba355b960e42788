/*
 * Stand-in for the Hyphenate IM SDK's message body: the content of a message. The stand-in IM
 * service carries text only (EMTextMessageBody).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
