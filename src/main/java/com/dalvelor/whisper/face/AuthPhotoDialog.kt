package com.dalvelor.whisper.face

import android.content.DialogInterface
import android.graphics.Bitmap

/**
 * The bitmap passed in is the one previewed and, only on the confirm button, uploaded. Cancel runs
 * no code.
 */
class AuthPhotoDialog(private val fragment: FaceListFragment, private val bitmap: Bitmap) : Function1<m.b.a.c<out DialogInterface>, Unit> {
    override fun invoke(it: m.b.a.c<out DialogInterface>) {
        it.setTitle("인증사진 등록")
        it.k("인증 등록하시겠습니까?")
        // Custom view: a vertical layout holding a preview of the photo
        m.b.a.d.a(it) { manager ->
            val layout = m.b.a.b.c_3.a().invoke(m.b.a.k0.a.a.c(m.b.a.k0.a.a.b(manager), 0))
            val image = m.b.a.a.g_3.c().invoke(m.b.a.k0.a.a.c(m.b.a.k0.a.a.b(layout), 0))
            m.b.a.p_2.d(image, bitmap)
            m.b.a.k0.a.a.a(layout, image)
            m.b.a.k0.a.a.a(manager, layout)
        }
        it.m("인증요청") { fragment.viewModel.uploadAuthFile(bitmap) }
        it.h("취소") { }
    }
}
