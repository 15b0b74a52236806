// Stand-in for the Easemob (Hyphenate) chat SDK (com.hyphenate.chat): a plain stand-in, not the
// SDK.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one other party, oldest first.
 */
public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    public synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * The newest message the other party sent, or null when they have sent none.
     */
    public synchronized EMMessage getLatestMessageFromOthers() {
        String me = EMClient.getInstance().getCurrentUser();
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (me == null || !me.equals(message.getFrom())) {
                return message;
            }
        }
        return null;
    }
}
