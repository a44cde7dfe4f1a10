package com.sydera.vip.rx.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger 2的自定义作用域，用@ActivityScope标注的依赖与Activity组件的生命周期一致。
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
