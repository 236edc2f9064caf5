package com.selvovel.nuanxin

import com.selvovel.nuanxin.orm.ORM
import org.junit.After
import org.junit.Before

/** What the tests of the IM share: each test's users get fresh stores, and the socket closes after it. */
abstract class ImTest : AppTest() {
    val orm get() = ORM.singleton(app)

    /** The server's ids start again in each test, so the stores of an earlier test's users must go. */
    @Before
    fun forgetStores() {
        (ORM::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun closeSocket() {
        IMEngine.terminate()
        waitFor { IMEngine.state.intValue == IMEngine.IDLE }
    }
}
