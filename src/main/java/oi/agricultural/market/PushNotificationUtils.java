/*
 * Holds a fixed sender id and a registration id; registrationId starts null and nothing here sets
 * it.
 */
package oi.agricultural.market;

public class PushNotificationUtils {

    public static String SENDER_ID = "123456789012";
    public static String registrationId;
}
