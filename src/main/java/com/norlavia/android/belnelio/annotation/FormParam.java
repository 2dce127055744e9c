package com.norlavia.android.belnelio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends the field as a form field of the body. A null value is left out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormParam {

  /**
   * @return field name; empty means the field's name.
   */
  String value() default "";
}
