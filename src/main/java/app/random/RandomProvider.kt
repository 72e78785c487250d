/*
 * Exposes RandomBase's random as the value held by a RandomThreadLocal, cast to Random.
 */
package app.random

import java.util.Random

 class RandomProvider  : RandomBase() {

    override val random: Random get() = randomHolder.get() as Random


    private val randomHolder = RandomThreadLocal()
}
