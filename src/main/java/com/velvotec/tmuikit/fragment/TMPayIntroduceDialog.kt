/*
 * A full-screen DialogFragment that draws a rounded payment intro card from a Config: an image, a
 * title, body text, a buy button and a close button. It inflates the layout in onCreateView,
 * styles every child in onViewCreated, and stretches the window to full screen in onStart.
 * Clicking buy calls the buyClick callback, and clicking close dismisses the dialog. Every
 * dismissal goes through dismissAllowingStateLoss.
 */
package com.velvotec.tmuikit.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.velvotec.tmuikit.R
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmuikit.util.tm_renderColor
import com.velvotec.tmutils.TMUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 付费介绍弹框，直接继承DialogFragment
 *
 */
class TMPayIntroduceDialog(private val config: Config) : DialogFragment() {

    /**
     * Read when the buy button is clicked, not when the views are built, so it can be set or
     * replaced after the dialog is shown; when it is null, a click does nothing.
     */
    var buyClick: ((() -> Unit)?) = null

    /**
     * 显示弹窗
     */
    fun show(activity: AppCompatActivity) {
        // Returns early when the dialog is already added, so calling show twice does not add it a
        // second time.
        if (isAdded) return
        showNow(activity.supportFragmentManager, tag)
    }

    /**
     * 显示弹窗
     */
    fun show(fragment: Fragment) {
        if (isAdded) return
        showNow(fragment.childFragmentManager, tag)
    }

    /**
     * 关闭弹框
     */
    override fun dismiss() {
        // Allows state loss, so dismissing after the host has saved its state does not throw.
        dismissAllowingStateLoss()
    }

    /**
     * 延迟关闭弹窗
     */
    fun dismissAfter(seconds: Long) {
        // The wait runs off the main thread, for example 3 seconds becomes delay(3000) ms; dismiss
        // is then handed to TMUtils.runBlockInMainThread.
        GlobalScope.launch {
            delay(seconds * 1000)
            TMUtils.runBlockInMainThread {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paints the whole window with this ARGB color, which forms the backdrop behind the card.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#32000000")))
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.tm_pay_introduce, container)
    }

    /**
     * This getter and the ones below look the view up again on each call, and return null before
     * the view is created or after it is destroyed.
     */
    private fun getContainerView(): ConstraintLayout? {
        return view?.findViewById(R.id.pay_intro_container)
    }

    private fun getImageView(): ImageView? {
        return view?.findViewById(R.id.pay_intro_image)
    }

    private fun getTitleView(): TextView? {
        return view?.findViewById(R.id.pay_intro_title)
    }

    private fun getContentView(): TextView? {
        return view?.findViewById(R.id.pay_intro_content)
    }

    /**
     * Public, so callers can change the buy button after the view exists.
     */
    fun getBuyButton(): TextView? {
        return view?.findViewById(R.id.pay_intro_buy_btn)
    }

    private fun getCloseButton(): ImageView? {
        return view?.findViewById(R.id.pay_intro_close)
    }

    /**
     * 配置子控件
     */
    private fun configureSubviews() {
        // 容器布局
        val containerBackground = GradientDrawable()
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every color
        // string in Config must be a valid color.
        containerBackground.setColor(Color.parseColor(config.backgroundColorString))
        containerBackground.cornerRadius = 25f
        getContainerView()?.background = containerBackground

        // 图片部分
        getImageView()?.let {
            Glide.with(this)
                .asDrawable()
                .load(config.image)
                .transform(GranularRoundedCorners(25f, 25f, 0f, 0f))
                .into(it)
        }

        // 图片背景色设置
        getImageView()?.setBackgroundColor(Color.parseColor(config.imageBackgroundColorString))
        // 标题文案
        getTitleView()?.setTextColor(Color.parseColor(config.titleColorString))
        getTitleView()?.text = config.title

        // 描述文案
        getContentView()?.setTextColor(Color.parseColor(config.contentColorString))
        getContentView()?.text = config.content

        // 购买按钮
        val buyBackground = GradientDrawable()
        buyBackground.setColor(Color.parseColor(config.buyButtonBackgroundColorString))
        // The radius is half the height, which gives pill-shaped ends; for example, a 132px height
        // gives a 66f radius. When the button or its params are missing, it falls back to
        // TMUIUtils.DPToPX(44f).
        val buyButtonHei = getBuyButton()?.layoutParams?.height ?: TMUIUtils.DPToPX(44f)
        buyBackground.cornerRadius = buyButtonHei / 2f
        getBuyButton()?.background = buyBackground
        getBuyButton()?.setTextColor(Color.parseColor(config.buyButtonTextColorString))
        getBuyButton()?.text = config.buyText
        getBuyButton()?.setOnClickListener {
            buyClick?.let { it() }
        }

        // 关闭按钮
        getCloseButton()?.let {
            val closeIcon = ResourcesCompat.getDrawable(resources, R.drawable.close, null)
            // The close icon is tinted black through tm_renderColor so it shows against its
            // translucent white circle.
            it.setImageDrawable(closeIcon?.tm_renderColor(Color.BLACK))
        }
        val closeBackground = GradientDrawable()
        closeBackground.setColor(Color.parseColor("#80FFFFFF"))
        val closeButtonHei = getCloseButton()?.layoutParams?.height ?: TMUIUtils.DPToPX(44f)
        closeBackground.cornerRadius = closeButtonHei / 2f
        getCloseButton()?.background = closeBackground
        getCloseButton()?.setOnClickListener {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so the getters above can find their children.
        configureSubviews()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, and matching the parent lets the backdrop cover the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)    // 全屏背景
    }

    /**
     * Colors are kept as strings and parsed when the views are styled. Image, title, content and
     * buyText have no defaults and must be given.
     */
    class Config(
        val backgroundColorString: String = "#FEFEFE",
        val imageBackgroundColorString: String = "#000000",
        val image: Drawable,
        val titleColorString: String = "#050505",
        val title: String,
        val contentColorString: String = "#050505",
        val content: String,
        val buyButtonBackgroundColorString: String = "#51B180",
        val buyButtonTextColorString: String = "#FFFFFF",
        val buyText: String
    )
}
