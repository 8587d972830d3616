/*
 * Stand-in for DBFlow's @PrimaryKey (com.raizlabs.android.dbflow): marks the model field that
 * identifies a row; an autoincrement key is given by the database when it is 0.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

    boolean autoincrement() default false;
}
