// Stand-in for NeoForge's InputEvent: keyboard and mouse input on the client.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {

    /** A key was pressed or released; key mappings are already updated. */
    public static class Key extends InputEvent {
    }

    /** The mouse wheel turned; cancelled, the game ignores it (no hotbar change). */
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaY) {
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() {
            return scrollDeltaY;
        }
    }
}
