/*
 * Builds analytics hits from a shared template Measurement and sends them through the template's
 * transports. newHit copies the template, adds two data values taken from config and passes the
 * copy to prepare. populate fills the hit's zzbg entry from config. setTrackingId replaces the
 * template's transport for one tracking id.
 */
package app.analytics2;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.gtm.zzbg;
import com.google.android.gms.internal.gtm.zzbk;
import com.google.android.gms.internal.gtm.zzbx;

import java.util.ListIterator;

import app.checks.Checks;

public class BaseTracker extends MeasurementProvider {
    private final zzbx config;
    private boolean includeDefaults;

    public BaseTracker(zzbx zzbx2) {
        super(zzbx2.zzd(), zzbx2.zzr());
        this.config = zzbx2;
    }

    @Override // app.analytics2.MeasurementProvider
    protected final void populate(Measurement measurement) {
        // Only empty fields are filled, so values already set on the hit win over config; the
        // second group is also gated by setIncludeDefaults.
        zzbg zzbg = (zzbg) measurement.getOrCreate(zzbg.class);
        if (TextUtils.isEmpty(zzbg.zze())) {
            zzbg.zzj(this.config.zzi().zzb());
        }
        if (this.includeDefaults && TextUtils.isEmpty(zzbg.zzd())) {
            zzbk zze = this.config.zze();
            zzbg.zzi(zze.zza());
            zzbg.zzh(zze.zzb());
        }
    }

    public final Measurement newHit() {
        Measurement template = this.template;
        Measurement measurement = new Measurement(template);
        measurement.put(this.config.zzh().zza());
        measurement.put(this.config.zzk().zza());
        prepare(measurement);
        return measurement;
    }

    final zzbx getConfig() {
        return this.config;
    }

    public final void setTrackingId(String str) {
        Checks.notEmpty(str);
        Uri uri = TrackingIdTransport.buildUri(str);
        // Removing transports with the same URI first means calling this twice with one id leaves
        // a single transport for it.
        ListIterator listIterator = this.template.getTransports().listIterator();
        while (listIterator.hasNext()) {
            if (uri.equals(((Transport) listIterator.next()).getUri())) {
                listIterator.remove();
            }
        }
        this.template.getTransports().add(new TrackingIdTransport(this.config, str));
    }

    public final void setIncludeDefaults(boolean z) {
        this.includeDefaults = z;
    }
}
