package com.norlavia.android.belnelio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Decodes the annotated image part to at most maxWidth x maxHeight before it is sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImageSpecs {

  int maxWidth();

  int maxHeight();

  /**
   * @return whether the EXIF data of the source is copied to the sent image.
   */
  boolean needExif() default false;
}
