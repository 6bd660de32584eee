/*
 * Extends the Umeng Twitter receiver with an empty body, adding no behavior.
 */
package com.syronor.qsg.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

public class TwitterShareReceiver extends UMTwitterReceiver {
}
