// Stand-in for Mojang's VertexConsumer: the buffer lines are drawn into; the stand-in renderer records boxes instead.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
