/*
 * Builds one GL program. The constructor reads both shader sources from assets, compiles and links
 * them, and looks up the position and texture-coordinate attributes. Failures in reading,
 * compiling or linking go to the error reporter and are not thrown here. Before a draw, callers
 * need use(), enableAttributes() and setVertices(), all on the thread that holds the GL context.
 */
package render.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Scanner;

import foreground.ErrorReporter;

/**
 * A GL program built from a vertex and a fragment shader read from the app's assets; the quad's
 * positions come from setVertices, its texture coordinates are fixed.
 */
public class ShaderProgram {
   /**
    * Four (u, v) pairs, one per quad corner, matched by index to the vertices: (0,0), (1,0),
    * (1,1), (0,1).
    */
   private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};

   private final ErrorReporter errorReporter;
   private final int program;
   private final int positionLocation;
   private final int texCoordLocation;
   private final FloatBuffer texCoords;

   public ShaderProgram(String vertexAssetName, String fragmentAssetName, Context context, ErrorReporter errorReporter) {
      this.errorReporter = errorReporter;
      program = GLES20.glCreateProgram();
      GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, readAsset(context, vertexAssetName)));
      GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, readAsset(context, fragmentAssetName)));
      GLES20.glLinkProgram(program);
      int[] status = new int[1];
      GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
      // A zero status means the link failed. The failure is only reported and construction goes
      // on, so the attribute lookups below return -1.
      if (status[0] == 0) {
         errorReporter.report(new IllegalStateException("Shader program link failed: " + GLES20.glGetProgramInfoLog(program)));
      }
      positionLocation = GLES20.glGetAttribLocation(program, "a_position");
      texCoordLocation = GLES20.glGetAttribLocation(program, "a_tex_coord");
      // Four bytes per float, in native byte order as GL reads client memory. The buffer is direct
      // so GL can read it in place.
      texCoords = ByteBuffer.allocateDirect(TEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      texCoords.put(TEX_COORDS).position(0);
   }

   /**
    * Returns the handle even when compilation fails, after reporting the info log, so the program
    * is still attached and linked.
    */
   private int compile(int type, String source) {
      int shader = GLES20.glCreateShader(type);
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] status = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
      if (status[0] == 0) {
         errorReporter.report(new IllegalStateException("Shader compile failed: " + GLES20.glGetShaderInfoLog(shader)));
      }
      return shader;
   }

   private String readAsset(Context context, String name) {
      try (InputStream in = context.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
         // The \A delimiter matches only at the start of input, so next() returns the whole stream
         // as one token. An empty asset has no token and gives an empty string.
         return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
      } catch (IOException e) {
         errorReporter.report(e);
         // A missing or unreadable asset yields an empty source instead of an exception, so
         // construction carries on.
         return "";
      }
   }

   public void use() {
      GLES20.glUseProgram(program);
   }

   public int getUniformLocation(String name) {
      return GLES20.glGetUniformLocation(program, name);
   }

   public void enableAttributes() {
      GLES20.glEnableVertexAttribArray(positionLocation);
      GLES20.glEnableVertexAttribArray(texCoordLocation);
      // Texture coordinates never change, so their pointer is set here along with enabling.
      // Positions are set separately in setVertices.
      GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
   }

   /**
    * Expects two floats per corner, in TEX_COORDS order, with the buffer at position 0. GL reads
    * client arrays at draw time, so the buffer must stay alive until then.
    */
   public void setVertices(FloatBuffer vertices) {
      GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
   }
}
