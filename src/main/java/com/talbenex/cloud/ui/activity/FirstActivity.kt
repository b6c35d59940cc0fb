/*
 * Shows a first-launch screen whose intro text has the user agreement and privacy policy titles
 * colored and clickable, each opening UserAgreementActivity with a "type" extra of 1 or 2.
 * Choosing enter records the screen as passed through CacheUtil.setFirst(false), opens
 * MainActivity and closes itself; choosing exit only closes it.
 */
package com.talbenex.cloud.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseActivity
import com.talbenex.cloud.ui.viewmodel.MainViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import app.ui.common.ClickableLinkMovement
import kotlinx.android.synthetic.main.activity_first.*

class FirstActivity : BaseActivity<MainViewModel>() {


    override fun layoutId() = R.layout.activity_first

    override fun initView(savedInstanceState: Bundle?) {


        StatusBarUtil.setLightMode(this)
        // Pushes the image down by the status bar height.
        imageView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        enter.setOnClickListener { onEnterClick(it) }
        exit.setOnClickListener { onExitClick(it) }



         //设置富文本
        val agreementTitle = getString(R.string.user_agreement)
        val privacyTitle = getString(R.string.privacy_policy)
        val source = getText(R.string.first_text)
        // Offsets are searched in source, the same first_text the builder was made from, so they
        // line up with the builder's text.
        val spannableString = SpannableStringBuilder(getText(R.string.first_text))

        // Each title is located as "《title》" including the brackets, and only its first occurrence
        // is styled; first_text must contain that exact text, as indexOf gives -1 otherwise. E.g.
        // in "Read 《Terms》 now" with title "Terms", the span runs from 5 to 12.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ffe76a)),
            source.indexOf("《$agreementTitle》"), source.indexOf("《$agreementTitle》") +
                    "《$agreementTitle》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    // The agreement link sends type 1 and the privacy link sends 2, so
                    // UserAgreementActivity receives which text was tapped.
                    intent.putExtra("type", 1)
                    intent.setClass(applicationContext, UserAgreementActivity::class.java)
                    startActivity(intent)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps ClickableSpan's default paint but turns off its underline.
                    ds.setUnderlineText(false)
                }
            },
            source.indexOf("《$agreementTitle》"), source.indexOf("《$agreementTitle》") + "《$agreementTitle》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ffe76a)),
            source.indexOf("《$privacyTitle》"), source.indexOf("《$privacyTitle》") +
                    "《$privacyTitle》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    intent.putExtra("type", 2)
                    intent.setClass(applicationContext, UserAgreementActivity::class.java)
                    startActivity(intent)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setUnderlineText(false)
                }
            },
            source.indexOf("《$privacyTitle》"), source.indexOf("《$privacyTitle》") + "《$privacyTitle》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        content.text = spannableString
        // A plain TextView does not pass taps to ClickableSpans, so a movement method is set once
        // the text is in place.
        content.movementMethod = ClickableLinkMovement()


    }

    private fun onEnterClick(view: View) {
        // The flag is written before leaving, so the cached first-launch state is updated even
        // though this activity finishes.
        CacheUtil.setFirst(false)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so going back from MainActivity does
        // not return here.
        this.finish()
    }

    private fun onExitClick(view: View) {
        this.finish()
    }



}
