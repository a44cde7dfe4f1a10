/*
 * Declares a Dagger scope annotation that is retained at runtime.
 */
package com.sydera.vip.rx.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
