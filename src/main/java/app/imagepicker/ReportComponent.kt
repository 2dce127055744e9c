/*
 * Acts as a Coordinator that bundles the tmp file provider and analytics passed in. It also builds
 * its own exporter, uploader and summary builder once for each instance.
 */
package app.imagepicker

import analytics.Analytics
import coordinator.Coordinator
import camera3.CameraResultPreviewIntents as AlbumPhotoExport
import photoupload.AlbumPhotoUploader
import elnetia.AlbumIntentCodec as AlbumReportSummaryBuilder
import tmpfiles.TmpFileProvider

class ReportComponent(
  val tmpFileProvider: TmpFileProvider,
  val analytics: Analytics
) : Coordinator {
  companion object

  val exporter: AlbumPhotoExport = AlbumPhotoExport()
  val uploader: AlbumPhotoUploader = AlbumPhotoUploader()
  val summaryBuilder: AlbumReportSummaryBuilder = AlbumReportSummaryBuilder()
}
