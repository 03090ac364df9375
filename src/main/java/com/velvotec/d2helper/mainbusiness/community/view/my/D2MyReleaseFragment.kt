/*
 * Lists the signed-in user's own market releases and lets the user edit or delete each one.
 * syncData is the single loader: it resolves the local user, fetches the release briefs into
 * remoteBuilds, reloads the list and reports failures as an error view or a toast. It runs on the
 * first resume, on pull-to-refresh, after a delete succeeds and whenever the edit screen launched
 * from a row returns. Tapping a row passes that release's fields to the update activity; a long
 * press offers deletion.
 */
package com.velvotec.d2helper.mainbusiness.community.view.my

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.velvotec.d2helper.R
import com.velvotec.d2helper.tm_toColor
import com.velvotec.d2helper.DXUIParameterHelper
import com.velvotec.d2helper.mainbusiness.community.model.D2RemoteRecBuild
import com.velvotec.d2helper.mainbusiness.community.view.market.D2MarketUpdateBuildActivity
import com.velvotec.tmuikit.fragment.TMAlertSheetDialog
import com.velvotec.tmuikit.fragment.TMECollectionDelegate
import com.velvotec.tmuikit.fragment.TMECollectionFragment
import com.velvotec.tmuikit.fragment.TMIndexPath
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmutils.TMDateUtils
import com.velvotec.tmutils.TMPrint
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.TMUtils.Companion.getDrawableInAPP
import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmuikit.activity.account.TMLoginActivity

class D2MyReleaseFragment : TMECollectionFragment(), TMECollectionDelegate {

    /**
     * Guards the first sync so that later resumes, such as coming back from another screen, do not
     * refetch.
     */
    private var hasStarted = false

    /**
     * Set in onCreate; a row tap launches the edit screen through it so the list resyncs when that
     * screen finishes.
     */
    var syncDataWhenFinishActivityLauncher: ActivityResultLauncher<Intent>? = null

    private fun syncData(complete: (()->Unit)? = null) {
        // The full loading view appears only while the list is empty, so refreshing a filled list
        // keeps the rows visible.
        this.showLoadingView(this.remoteBuilds.isEmpty(), R.drawable.loading_background.getDrawableInAPP())

        // With no attached context nothing is requested and complete is not invoked.
        context?.let { ctx ->
            TMAccountDataUtils.getLocalUserInfoAsync { userInfo ->
                if (userInfo == null) {
                    this.showLoadingView(false, null)
                    this.showErrorView(true, R.drawable.error.getDrawableInAPP(), "登录失效，请重新登陆") {
                        TMAccountDataUtils.logoutD2Account(ctx)
                        ctx.startActivity(Intent(ctx, TMLoginActivity::class.java))
                        this@D2MyReleaseFragment.activity?.finish()

                    }

                    complete?.invoke()

                } else {
                    // Success replaces the whole array rather than merging, so releases removed on
                    // the server disappear from the list.
                    TMAccountDataUtils.requestMyReleaseList(TMAccountDataUtils.Companion.DomainType.D2, userInfo, null, {
                        this.remoteBuilds = it

                        this.recyclerView.reloadData()
                        this.showLoadingView(false, null)

                        complete?.invoke()

                    }, { _, message ->
                        this.showLoadingView(false, null)
                        // The error covers the screen only when there are no rows to show;
                        // otherwise the rows stay and the message appears as a toast. Every branch
                        // ends in complete so a refresh indicator can stop.
                        if (this.recyclerView.count == 0) {
                            this.showErrorView(true, R.drawable.error.getDrawableInAPP(), message) {
                                this.onRefreshing()
                            }
                        } else {
                            TMUIUtils.showToast(ctx, message)
                        }

                        complete?.invoke()
                    })

                }
            }

        }


    }

    override fun itemCount(section: Int): Int {
        return this.remoteBuilds.size
    }

    override fun onResume() {
        super.onResume()

        // Hides the loader shown in onViewCreated; syncData shows it again if the list is still
        // empty.
        this.showLoadingView(false, null)

        if (!this.hasStarted) {
            this.syncData()
            this.hasStarted = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment starts. Any result code triggers a resync.
        this.syncDataWhenFinishActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            this.syncData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.showLoadingView(true, R.drawable.loading_background.getDrawableInAPP())

    }

    override fun getItemViewType(indexPath: TMIndexPath): Int {
        val row = indexPath.item

        // A row with item -1 gets type 0 and all others get 1; onCreatingViewHolder ignores the
        // type and inflates the same cell for both.
        return if (row == -1) {
            0
        } else {
            1
        }
    }

    override fun onCreatingViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.recbuild_cell, parent, false)
        return D2MyReleaseCellViewHolder(itemView)
    }

    override fun onBindingViewHolder(holder: RecyclerView.ViewHolder, indexPath: TMIndexPath, realPosition: Int) {
        val baseHolder = holder as? D2MyReleaseCellViewHolder ?: return
        // An index past the current array leaves the holder unbound.
        val model = this.remoteBuilds.getOrNull(indexPath.item) ?: return
        baseHolder.nameLabel.text = model.name
        // A hero index outside heroIcons falls back to the drawable named "sor", looked up by name
        // in the app package.
        baseHolder.imageView.setImageResource(resources.getIdentifier(D2RemoteRecBuild.heroIcons.getOrNull(model.heroIndex) ?: "sor", "drawable", context?.packageName ?: ""))
        baseHolder.thumbLabel.text = model.thumbsUp.toString()
        baseHolder.setValid(model.valid)
        baseHolder.updateTimeLabel.text = TMDateUtils.timeIntervalToDisplay(model.updateTime)
        baseHolder.clickBlock = clickBlock@{
            val ctx = this.context ?: return@clickBlock
            TMAccountDataUtils.getLocalUserInfoAsync { userInfo ->
                if (userInfo?.userId == null) {
                    Toast.makeText(ctx, "登录失效，请重新登陆", Toast.LENGTH_LONG).show()
                    return@getLocalUserInfoAsync
                }

                TMPrint.d("update: ${TMDateUtils.dateToDBDateString(TMDateUtils.now())}")

                syncDataWhenFinishActivityLauncher?.launch(Intent(ctx, D2MarketUpdateBuildActivity::class.java).apply {

                    putExtra(D2MarketUpdateBuildActivity.RELEASE_ID_KEY, model.releaseId)
                    putExtra(D2MarketUpdateBuildActivity.RELEASE_DATE_TIME_KEY, model.updateTime)
                    putExtra(D2MarketUpdateBuildActivity.USER_ID_KEY, userInfo.userId)
                    putExtra(D2MarketUpdateBuildActivity.BUILD_NAME_KEY, model.name)
                    putExtra(D2MarketUpdateBuildActivity.BUILD_DESCRIPTION_KEY, model.description)
                    putExtra(D2MarketUpdateBuildActivity.BUILD_VIDEO_URL_KEY, model.videoUrl)
                    putExtra(D2MarketUpdateBuildActivity.HERO_INDEX_KEY, model.heroIndex)
                    putExtra(D2MarketUpdateBuildActivity.TEXT_CONTENT_KEY, model.textContent)
                    // Images are sent as a JSON string; a null images value sends a null extra.
                    putExtra(D2MarketUpdateBuildActivity.IMAGE_NAME_KEY, model.images?.let {
                        TMUtils.gson.toJson(it, TMAccountDataUtils.ImageInfo::class.java)
                    })

                }, ActivityOptionsCompat.makeSceneTransitionAnimation(this.requireActivity()))
            }

        }

        // Returning true marks the long press as handled.
        baseHolder.itemView.setOnLongClickListener {
            val deleteBlock: () -> Unit = {
                TMAccountDataUtils.getLocalUserInfoAsync(false) { userInfo ->

                    userInfo?.let { info ->
                        TMAccountDataUtils.deleteMyReleaseById(info, model.releaseId.toString()) {
                            // The toast and resync run through runBlockInMainThread because they
                            // touch views.
                            TMUtils.runBlockInMainThread {
                                this.context?.let { TMUIUtils.showToast(it, "已删除") }
                                this.syncData()
                            }

                        }

                    } ?: run {
                        TMUtils.runBlockInMainThread { this.context?.let { TMUIUtils.showToast(it, "当前未登陆") } }
                    }
                }
            }

            TMAlertSheetDialog.show(this, arrayOf(
                TMAlertSheetDialog.Item("删除", Color.RED) { deleteBlock() },

            ))

            return@setOnLongClickListener true
        }
    }

    override fun numberOfSection(): Int {
        return 1
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun onRefreshing() {
        // The refresh indicator is cleared only when syncData reports completion, which each of
        // its user-resolved paths does.
        this.syncData {
            this@D2MyReleaseFragment.isRefreshing = false
        }
    }

    override fun getLineSpacing(): Int {
        // 8 dp converted to pixels for the current screen density.
        return TMUIUtils.DPToPX(8f)
    }

    override fun getBackgroundColor(): Int {
        return tm_toColor(DXUIParameterHelper.shared.backgroundColorNormal)
    }

    override fun getEnableHeaderView(): Boolean {
        return false
    }

    /**
     * Replaced as a whole by each successful sync; itemCount and binding both read it, so the list
     * must reload after each assignment.
     */
    private var remoteBuilds: Array<TMAccountDataUtils.ReleaseBrief> = arrayOf()
}
