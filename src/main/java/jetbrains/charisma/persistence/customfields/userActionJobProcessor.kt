package jetbrains.charisma.persistence.customfields

import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object userActionJobProcessor {
    fun waitForJobs(timeout: Long) {
        ForkJoinPool.commonPool().awaitQuiescence(timeout, TimeUnit.MILLISECONDS)
    }
}
