package com.norlavia.android.belnelio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends the field (File, URI, Bitmap or ByteBuffer) as a file part named after the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MultipartFile {

  /**
   * @return content type of the part; empty means guessed from the file name.
   */
  String type() default "";
}
