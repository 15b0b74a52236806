// Stand-in for the EaseUI kit of the Easemob (Hyphenate) chat SDK: a plain stand-in, not the kit.
package com.hyphenate.easeui.ui;

/**
 * The app's chat screen; the stand-in adds nothing to the plain chat fragment.
 */
public class ChatFragment extends EaseChatFragment {
}
