package render.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The four corners of the full-screen quad, turned by the camera's rotation so the frame shows
 * upright, then scaled along the screen axes.
 */
public class VertexTransform {
   private final float[] corners;

   public VertexTransform(int rotationDegrees) {
      double angle = Math.toRadians(rotationDegrees);
      float cos = (float) Math.round(Math.cos(angle));
      float sin = (float) Math.round(Math.sin(angle));
      float[] quad = {-1f, -1f, 1f, -1f, 1f, 1f, -1f, 1f};
      corners = new float[quad.length];
      for (int i = 0; i < quad.length; i += 2) {
         corners[i] = quad[i] * cos - quad[i + 1] * sin;
         corners[i + 1] = quad[i] * sin + quad[i + 1] * cos;
      }
   }

   public void scale(float x, float y) {
      for (int i = 0; i < corners.length; i += 2) {
         corners[i] *= x;
         corners[i + 1] *= y;
      }
   }

   public FloatBuffer getVertices() {
      FloatBuffer vertices = ByteBuffer.allocateDirect(corners.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      vertices.put(corners).position(0);
      return vertices;
   }
}
