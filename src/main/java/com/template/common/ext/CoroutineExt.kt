/*
 * Background-then-main helpers on one shared MainScope: load runs a block on the IO dispatcher,
 * and then passes its result to a main-thread block.
 */
package com.template.common.ext

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

private val scope = MainScope()

/**
 * 在子线程执行block
 */
fun <T> load(block: () -> T): Deferred<T> = scope.async(Dispatchers.IO) { block() }

/**
 * 在主线程把load的结果（可能为null）交给block
 */
infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = scope.launch(Dispatchers.Main) {
    // await rethrows any exception thrown inside the load block, so it surfaces here on the main
    // thread.
    block(this@then.await())
}
