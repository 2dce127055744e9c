package com.norlavia.android.belnelio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.image.ImageFormat;

/**
 * Image compression parameters of the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CompressionSpecs {

  /**
   * @return compression type. Default is {@link ImageFormat#JPEG}.
   */
  ImageFormat type() default ImageFormat.JPEG;

  /**
   * @return quality/compression level.
   */
  int compressionLevel();
}
