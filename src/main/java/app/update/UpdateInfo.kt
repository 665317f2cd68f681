package app.update

import com.talvovo.cardcounter.update.ReleaseNote

/**
 * 版本检查结果
 *
 * @param latestVersion 最新版本
 * @param forceUpdate 是否强制更新
 * @param updateUrl 更新下载地址
 * @param releaseNotes 更新说明
 */
data class UpdateInfo(
    val latestVersion: String,
    val forceUpdate: Boolean,
    val updateUrl: String,
    val releaseNotes: List<ReleaseNote>,
)
