package com.bytedance.ttgame.framework.module.spi

import app.main.SubModule

import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's service registry: the modules register their services when the SDK starts, callers look them up by
 * the interface they were registered under.
 */
object ModuleManager {

    private val services = ConcurrentHashMap<Class<*>, Any>()
    private val subModules = ConcurrentHashMap<String, SubModule>()

    fun <T : Any> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    fun <T> getService(clazz: Class<T>): T? = clazz.cast(services[clazz])

    fun registerSubModule(name: String, subModule: SubModule) {
        subModules[name] = subModule
    }

    fun getSubModuleByName(name: String): SubModule? = subModules[name]
}
