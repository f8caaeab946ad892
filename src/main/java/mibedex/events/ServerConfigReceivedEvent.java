package mibedex.events;

import net.neoforged.bus.api.Event;

/**
 * Event fired when the server config has been received.
 */
public class ServerConfigReceivedEvent extends Event {
}
