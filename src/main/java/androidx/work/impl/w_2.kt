/*
 * Keeps a map from m_2 keys to v_2 values, with checks, removals and get-or-create, and every map
 * access holds the same lock object a.
 */
package androidx.work.impl

import b1.m_2
import b1.u_2
import b1.x_2

class w_2 {

    private val a = Any()
    private val b: MutableMap<m_2, v_2> = mutableMapOf()

    fun a(id: m_2): Boolean {
        synchronized(a) {
            return id in b
        }
    }

    fun b(id: m_2): v_2? {
        synchronized(a) {
            return b.remove(id)
        }
    }

    fun c(workSpecId: String): List<v_2> {
        synchronized(a) {
            // The matches are copied before removal so b is not changed while it is being
            // filtered, and one lock covers both steps so no entry can be added in between.
            val snapshot = b.filterKeys { it.b() == workSpecId }
            snapshot.keys.forEach { b.remove(it) }
            return snapshot.values.toList()
        }
    }

    fun d(id: m_2): v_2 {
        synchronized(a) {
            return b.getOrPut(id) { v_2(id) }
        }
    }

    fun e(spec: u_2): v_2 {
        val id = x_2.a(spec)
        return d(id)
    }
}
