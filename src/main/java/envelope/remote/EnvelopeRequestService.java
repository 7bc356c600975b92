package envelope.remote;

import async.Completion;

import com.google.firebase.sessions.SelectorSupplier;

import config.ConfigProvider;

import delivery.EnvelopeSender;

import org.jetbrains.annotations.NotNull;

import service.EnvelopeService;

/**
 * Posts a JSON envelope by fetching an EnvelopeService from serviceSupplier and handing it the
 * endpoint, the body, refId, the fixed value 152 and the "application/vnd.xenvelop+json" content
 * type, then returns whatever send returns.
 */
public final class EnvelopeRequestService implements EnvelopeSender {
    public final ConfigProvider configProvider;
    public final SelectorSupplier serviceSupplier;

    public EnvelopeRequestService(@NotNull ConfigProvider configProvider) {
        this.configProvider = configProvider;
        this.serviceSupplier = new SelectorSupplier(this, 17);
    }

    @Override
    public final Object postEnvelope(int refId, String apiEndPoint, String envelopeJson, Completion completion) {
        // The supplier's result is cast, so it must be an EnvelopeService, and the supplier is
        // invoked again on every post.
        return ((EnvelopeService) this.serviceSupplier.invoke()).send(apiEndPoint, envelopeJson, 152, refId, "application/vnd.xenvelop+json", completion);
    }
}
