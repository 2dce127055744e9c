package render.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * An off-screen GL framebuffer drawing into one texture; draw renders the current vertices as a
 * quad at the texture's size and readPixels copies the RGBA result back.
 */
public class FrameBuffer {
   /** The two triangles of the quad, as indices into the four vertices. */
   public static final ByteBuffer INDICES = (ByteBuffer) ((Buffer) ByteBuffer.allocateDirect(6)
           .put(new byte[]{0, 1, 2, 0, 2, 3})).position(0);

   private final GlTexture texture;
   private final int id;

   public FrameBuffer(GlTexture texture) {
      this.texture = texture;
      int[] ids = new int[1];
      GLES20.glGenFramebuffers(1, ids, 0);
      id = ids[0];
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.getId(), 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
   }

   public void draw() {
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
      GLES20.glViewport(0, 0, texture.getWidth(), texture.getHeight());
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_BYTE, INDICES);
   }

   /** Reads the drawn RGBA pixels into the buffer from its start, then returns to the screen. */
   public void readPixels(ByteBuffer target) {
      ((Buffer) target).position(0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
      GLES20.glReadPixels(0, 0, texture.getWidth(), texture.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, target);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      ((Buffer) target).position(0);
   }
}
