package com.ixnetor.wordfeud.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation to scope instances to an Activity.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivityScope {
}
