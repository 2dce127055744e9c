/*
 * Runs a two-pass offscreen rendering of frames made of a Y plane followed by interleaved chroma
 * bytes, using the supplied shaders. feedFrame only stores the latest byte array with its size and
 * rotation; onDrawFrame later uploads it into a luminance and a luminance-alpha texture. It then
 * draws a fitted quad into an input-sized framebuffer, whose readback goes to the FrameSink, and a
 * filled quad into a larger framebuffer whose pixels land in rgbaBuffer. onSurfaceCreated must run
 * before any draw because it builds the program and both framebuffers. GL errors are drained after
 * each draw, each code is reported once, and the FrameListener only sees error-free frames.
 */
package gl.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import foreground.ErrorReporter;
import render.FrameRenderer;
import render.gl.FrameBuffer;
import render.gl.GlTexture;
import render.gl.ShaderProgram;
import render.gl.VertexTransform;
import vision.DetectorConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements GLSurfaceView.Renderer, FrameRenderer {
   private final FrameSink frameSink;

   @NonNull
   private final Context context;

   @NonNull
   private final ErrorReporter errorReporter;

   @NonNull
   private final String vertexShaderSource;

   @NonNull
   private final String fragmentShaderSource;

   /**
    * Supplies the input image size, the margins and the debug flag; the size fixes both
    * framebuffer sizes and the readback buffers.
    */
   @NonNull
   private final DetectorConfig cropRect;

   /**
    * Twice the margin-reduced input size, e.g. input width 300 with margin 20 gives 2*(300-20) =
    * 560; it sizes the second framebuffer and rgbaBuffer.
    */
   private final int croppedWidth;

   private final int croppedHeight;

   private ShaderProgram shaderProgram;

   @Nullable
   private FrameListener frameListener;

   private GlTexture yTexture;
   private GlTexture uvTexture;

   private FrameBuffer yFrameBuffer;
   private FrameBuffer rgbaFrameBuffer;

   @Nullable
   private VertexTransform fitTransform;

   @Nullable
   private VertexTransform fillTransform;

   /**
    * Latest fed frame: a Y plane of frameWidth*frameHeight bytes followed by half that many
    * interleaved chroma bytes; it stays set across draws until replaced or released.
    */
   @Nullable
   private byte[] pendingFrame;
   private int frameWidth = 0;
   private int frameHeight = 0;
   private int frameRotation = 0;
   private int yTextureLocation;
   private int uvTextureLocation;
   /**
    * Pixel count the Y and UV buffers, textures and transforms were last built for; a different
    * count rebuilds them.
    */
   private int bufferCapacity = 0;

   // Хранилище для данных Y-составляющей кадра
   private ByteBuffer yBuffer = null;
   // Хранилище для данных UV изображения
   private ByteBuffer uvBuffer = null;
   // Хранилице для данных RGB изображения
   private ByteBuffer rgbaBuffer;

   @NonNull
   private final ByteBuffer readBuffer;

   @NonNull
   private final FloatBuffer texCoordBuffer;

   /**
    * Error codes already reported, so a code that repeats every frame reaches errorReporter only
    * once for the life of this renderer.
    */
   private Set<Integer> reportedErrors = new HashSet<>();

   public GlRenderer(
           @NonNull Context context,
           @NonNull ErrorReporter errorReporter,
           @NonNull String vertexShaderSource,
           @NonNull String fragmentShaderSource,
           @NonNull DetectorConfig cropRect,
           @NonNull FrameSink frameSink
   ) {
      this.frameSink = frameSink;
      this.context = context;
      this.errorReporter = errorReporter;
      this.vertexShaderSource = vertexShaderSource;
      this.fragmentShaderSource = fragmentShaderSource;
      this.cropRect = cropRect;

      croppedWidth = 2*(cropRect.getInputImageWidth() - cropRect.getHorizontalImageMargin());
      croppedHeight = 2*(cropRect.getInputImageHeight() - cropRect.getVerticalImageMargin());

      // Readback target of the first pass: 4 bytes per pixel of the input image size, the size
      // yFrameBuffer is created with.
      readBuffer = ByteBuffer.allocateDirect(cropRect.getInputImageWidth() * cropRect.getInputImageHeight() * 4);
      // Direct native-order float view over the same byte count, so it holds input width*height
      // floats; it goes to frameSink.process and then to the listener.
      texCoordBuffer = ByteBuffer.allocateDirect(cropRect.getInputImageWidth() * cropRect.getInputImageHeight() * 4)
              .order(ByteOrder.nativeOrder())
              .asFloatBuffer();
   }

   /**
    * Scales fitTransform so the rotated frame covers the margin-reduced area, then expresses that
    * size relative to the full target. Example: 640x480 at 90 degrees counts as 480x640; target
    * 300x400 with margins 20 and 40 leaves 280x360, scale max(280/480, 360/640) = 0.583, image
    * 280x373.3, so x = 280/300 = 0.933 and y = 373.3/400 = 0.933.
    */
   private static void applyFitTransform(
           @NonNull VertexTransform fitTransform,
           int imageRotation,
           int imageWidth, int imageHeight,
           int targetImageWidth, int targetImageHeight,
           int horizontalMargin, int verticalMargin
   ) {
      float realImageWidth = imageWidth, realImageHeight = imageHeight;

      // A quarter turn swaps the sides, so the scale is computed for the image as it appears after
      // rotation; 270 also gives 270 % 180 == 90.
      if (imageRotation % 180 == 90) {
         realImageWidth = imageHeight;
         realImageHeight = imageWidth;
      }

      // Масштабирование по ширине и высоте - разное
      // Нам нужно максимально увеличить картинку, чтобы умещалось по меньшему размеру
      float w = (float) (targetImageWidth - horizontalMargin);
      float h = (float) (targetImageHeight - verticalMargin);
      float blockScale = Math.max(
              w / realImageWidth,
              h / realImageHeight
      );
      Log.d("1234", "imageRotation = " + imageRotation);
      Log.d("1234", "realImageWidth = " + realImageWidth);
      Log.d("1234", "realImageHeight = " + realImageHeight);
      Log.d("1234", "scale = " + blockScale);


      float imageWidth2 = blockScale * realImageWidth;
      float imageHeight2 = blockScale * realImageHeight;

      Log.d("1234", "targetX = " + imageWidth2);
      Log.d("1234", "targetY = " + imageHeight2);

      float xScale = imageWidth2 / (float)targetImageWidth;
      float yScale = imageHeight2 / (float)targetImageHeight;

      Log.d("1234", "vertexX = " + xScale);
      Log.d("1234", "vertexY = " + yScale);

      // Ось Y инвертирована
      fitTransform.scale(xScale, -yScale);
   }

   /**
    * Same cover scaling as applyFitTransform but relative to the margin-reduced area, so the quad
    * overfills it by the overhang; with the example above x = 280/280 = 1 and y = 373.3/360 =
    * 1.037.
    */
   private static void applyFillTransform(
           @NonNull VertexTransform fillTransform,
           int imageRotation,
           int imageWidth, int imageHeight,
           int targetImageWidth, int targetImageHeight,
           int horizontalMargin, int verticalMargin
   ) {
      int realImageWidth = imageWidth, realImageHeight = imageHeight;

      if (imageRotation % 180 == 90) {
         realImageWidth = imageHeight;
         realImageHeight = imageWidth;
      }

      float w = (float) (targetImageWidth - horizontalMargin);
      float h = (float) (targetImageHeight - verticalMargin);
      float blockScale = Math.max(
              w / realImageWidth,
              h / realImageHeight
      );

      float imageWidth2 = blockScale * realImageWidth;
      float imageHeight2 = blockScale * realImageHeight;

      float xScale = imageWidth2 / w;
      float yScale = imageHeight2 / h;

      fillTransform.scale(xScale, -yScale);
   }

   @Override
   public void release() {
      // Only drops the frame reference, so later draws just clear; GL objects are kept.
      pendingFrame = null;
   }

   @Override
   public void setFrameListener(@Nullable FrameListener frameListener) {
      this.frameListener = frameListener;
   }

   @Nullable
   @Override
   public ByteBuffer getFrameBuffer() {
      // Null until the first frame reaches onDrawFrame; the duplicate shares content but has its
      // own position and limit.
      if (rgbaBuffer == null) return null;
      return rgbaBuffer.duplicate();
   }

   @Override
   public void feedFrame(
           @NonNull byte[] data,
           int frameWidth,
           int frameHeight,
           int frameRotation
   ) {
      // Only the reference is kept, so changes the caller makes to the array before the next draw
      // show up in that draw.
      this.pendingFrame = data;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      this.frameRotation = frameRotation;
   }

   @Override
   public void onDrawFrame(GL10 glUnused) {
      // Clearing comes before the null check, so without a frame the surface is still cleared.
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

      // Fields are read once into locals so the whole draw uses one frame and one size even if
      // feedFrame replaces them meanwhile.
      final byte[] pendingFrame = this.pendingFrame;
      if (pendingFrame == null) return;

      final int frameWidth = this.frameWidth;
      final int frameHeight = this.frameHeight;
      final int frameRotation = this.frameRotation;

      // Y plane size; e.g. 640x480 gives 307200 Y bytes and 153600 chroma bytes, exactly filling
      // the 320x240 two-channel UV texture.
      final int capacity = frameWidth * frameHeight;

      // Создаем буфферы с той же емкостью, если надо
      if (bufferCapacity != capacity || yBuffer == null || uvBuffer == null) {
         // Entered on the first frame, on a pixel-count change, and after onSurfaceCreated nulls
         // yBuffer for a new context.
         bufferCapacity = capacity;
         yBuffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
         uvBuffer = ByteBuffer.allocateDirect(capacity / 2).order(ByteOrder.nativeOrder());

         // Создание текстуры под координаты яркости
         yTexture = new GlTexture(GLES20.GL_LUMINANCE, frameWidth, frameHeight);
         uvTexture = new GlTexture(GLES20.GL_LUMINANCE_ALPHA, frameWidth / 2, frameHeight / 2);

         rgbaBuffer = ByteBuffer.allocateDirect(croppedWidth * croppedHeight * 4);

         // Искажаем изображение, чтобы оно было более похоже на вырезанный блок
         fitTransform = new VertexTransform(frameRotation);
         applyFitTransform(
                 fitTransform,
                 frameRotation,
                 frameWidth, frameHeight,
                 cropRect.getInputImageWidth(),
                 cropRect.getInputImageHeight(),
                 cropRect.getHorizontalImageMargin(),
                 cropRect.getVerticalImageMargin()
         );

         fillTransform = new VertexTransform(frameRotation);
         applyFillTransform(
                 fillTransform,
                 frameRotation,
                 frameWidth, frameHeight,
                 cropRect.getInputImageWidth(),
                 cropRect.getInputImageHeight(),
                 cropRect.getHorizontalImageMargin(),
                 cropRect.getVerticalImageMargin()
         );
      }

      // Копирование информации изображения
      yBuffer.put(pendingFrame, 0, capacity);
      ((Buffer) yBuffer).position(0);
      // Chroma starts right after the Y plane, so data must hold at least capacity * 3 / 2 bytes.
      uvBuffer.put(pendingFrame, capacity, capacity / 2);
      ((Buffer) uvBuffer).position(0);

      // Both buffers were rewound after filling, so the uploads read from the start and the next
      // frame's put writes from index 0 instead of overflowing.
      yTexture.upload(GLES20.GL_TEXTURE0, yBuffer);
      uvTexture.upload(GLES20.GL_TEXTURE1, uvBuffer);

      shaderProgram.use();

      // Points the y_texture and uv_texture samplers at units 0 and 1, the units the two uploads
      // used.
      GLES20.glUniform1i(yTextureLocation, 0);
      GLES20.glUniform1i(uvTextureLocation, 1);

      shaderProgram.enableAttributes();

      // First pass: fitted quad into the input-sized framebuffer; its pixels go to frameSink
      // together with texCoordBuffer.
      shaderProgram.setVertices(fitTransform.getVertices());

      yFrameBuffer.draw();
      yFrameBuffer.readPixels(readBuffer);
      frameSink.process(readBuffer, texCoordBuffer);

      shaderProgram.setVertices(fillTransform.getVertices());

      // Debug drawing uses the fill vertices set just above, in a viewport of the input image
      // size.
      if (cropRect.getNeedShowDebugInfo()) {
         GLES20.glViewport(0, 0, cropRect.getInputImageWidth(), cropRect.getInputImageHeight());
         GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_BYTE, FrameBuffer.INDICES);
      }

      // Second pass: filled quad into the croppedWidth x croppedHeight framebuffer, read into
      // rgbaBuffer, which getFrameBuffer and the listener expose.
      rgbaFrameBuffer.draw();
      rgbaFrameBuffer.readPixels(rgbaBuffer);

      boolean failed = false;
      int errorCode;

      // glGetError returns one flag per call, so the loop drains all pending flags; any error
      // skips the listener call for this frame.
      while ((errorCode = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
         Log.d("GLError", "Error code: " + errorCode);
         if (!reportedErrors.contains(errorCode)) {
            errorReporter.report(new Exception("GLError. Code: " + errorCode));
            reportedErrors.add(errorCode);
         }
         failed = true;
      }

      if (!failed) {
         final FrameListener listener = frameListener;
         if (listener != null) {
            // Duplicates give the listener independent positions over the same memory, which the
            // next draw overwrites.
            listener.onFrame(
                    texCoordBuffer.duplicate(),
                    rgbaBuffer.duplicate()
            );
         }
      }
   }

   @Override
   public void onSurfaceChanged(GL10 glUnused, int width, int height) {
   }

   @Override
   public void onSurfaceCreated(GL10 glUnused, EGLConfig ignored) {
      Log.w("OpenGL", "Version: " + glUnused.glGetString(GL10.GL_VERSION));

      GLES20.glClearColor(0f, 0f, 0f, 0.5f);

      // Runs for every new GL context; program, uniform locations and both framebuffers are
      // rebuilt here and must exist before onDrawFrame uses them.
      shaderProgram = new ShaderProgram(
              vertexShaderSource,
              fragmentShaderSource,
              context,
              errorReporter
      );

      yTextureLocation = shaderProgram.getUniformLocation("y_texture");
      uvTextureLocation = shaderProgram.getUniformLocation("uv_texture");

      GlTexture yFrameTexture = new GlTexture(cropRect.getInputImageWidth(), cropRect.getInputImageHeight());
      yFrameBuffer = new FrameBuffer(yFrameTexture);

      GlTexture rgbaTexture = new GlTexture(croppedWidth , croppedHeight);
      rgbaFrameBuffer = new FrameBuffer(rgbaTexture);

      // Textures from an earlier context are gone, so the next frame recreates them.
      yBuffer = null;

      int errorCode;
      // Reported once per code as in onDrawFrame, but nothing here is skipped when an error
      // occurs.
      while ((errorCode = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
         Log.d("GLError", "Error in onSurfaceCreated() with code: " + errorCode);
         if (!reportedErrors.contains(errorCode)) {
            errorReporter.report(new Exception("GLError in onSurfaceCreated() with code: " + errorCode));
            reportedErrors.add(errorCode);
         }
      }
   }
}
