package render.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * One GL 2D texture of a fixed size: a luminance (or luminance-alpha) plane filled by upload, or an
 * empty RGBA texture that a FrameBuffer renders into.
 */
public class GlTexture {
   private final int id;
   private final int format;
   private final int width;
   private final int height;

   public GlTexture(int format, int width, int height) {
      this.format = format;
      this.width = width;
      this.height = height;
      int[] ids = new int[1];
      GLES20.glGenTextures(1, ids, 0);
      id = ids[0];
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
   }

   /** An RGBA render target. */
   public GlTexture(int width, int height) {
      this(GLES20.GL_RGBA, width, height);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
   }

   /** Binds the texture to the given unit (GL_TEXTURE0...) and fills it with the plane's bytes. */
   public void upload(int textureUnit, ByteBuffer pixels) {
      GLES20.glActiveTexture(textureUnit);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, pixels);
   }

   int getId() {
      return id;
   }

   int getWidth() {
      return width;
   }

   int getHeight() {
      return height;
   }
}
