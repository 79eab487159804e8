// Stand-in for the push service client (Firebase), which cannot run here. Only the members the
// app's PIA_GCM uses are provided.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Records topic subscriptions instead of sending them to the push service.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final List<String> topics = new ArrayList<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Subscribing to a topic twice records it once.
     */
    public synchronized void subscribeToTopic(String topic) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public synchronized List<String> getTopics() {
        return new ArrayList<>(topics);
    }
}
