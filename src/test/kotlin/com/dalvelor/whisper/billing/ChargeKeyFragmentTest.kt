package com.dalvelor.whisper.billing

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingTestStore
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChargeKeyFragmentTest {
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        BillingTestStore.reset()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun keycnt(uid: String): Long? {
        var value: Long? = null
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userprivate/$uid/keycnt")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.getValue(Long::class.java) }
                override fun onCancelled(error: DatabaseError) {}
            })
        idle()
        return value
    }

    @Test
    fun aPaidPurchaseCreditsItsKeysOnceAndAnUnpaidOneNothing() {
        val uid = "charge-key-user"
        App.UID = uid
        App.userPrivate = UserPrivate(uuid = uid, keycnt = 3)
        App.userPublic = UserPublic(uuid = uid, nickname = "열쇠구매")
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userprivate/$uid/keycnt").setValue(3)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        activity.supportFragmentManager.showFragmentInManager(ChargeKeyFragment())
        idle()

        val list = activity.findViewById<RecyclerView>(R.id.keyList)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(ChargeKeyViewModel.NEW_KEY_LIST.size, list.adapter!!.itemCount)
        fun buyFirst() {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.layoutItem)!!.performClick()
            idle()
        }

        // unpaid by default: the flow ends cancelled, nothing is credited or saved
        buyFirst()
        assertEquals(3L, keycnt(uid))

        BillingTestStore.paid(true)
        buyFirst()
        assertEquals(3L + 15, keycnt(uid))
        var orders = 0
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-order").whereEqualTo("uid", uid).get()
            .addOnSuccessListener { orders = it.size() }
        idle()
        assertEquals(1, orders)

        // consumed: opening the screen again finds no owned purchase to credit a second time
        BillingTestStore.paid(false)
        activity.supportFragmentManager.showFragmentInManager(ChargeKeyFragment())
        idle()
        assertEquals(3L + 15, keycnt(uid))
    }
}
