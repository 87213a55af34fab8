package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import zg.a_2

/**
 * Supplies the calling thread's ThreadLocalRandom from c.
 */
class RandomProvider : a_2() {
    override fun c(): Random = ThreadLocalRandom.current()
}
