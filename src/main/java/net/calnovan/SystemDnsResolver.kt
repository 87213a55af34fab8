package net.calnovan

import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * System DNS Resolver
 */
class SystemDnsResolver : Converter<ResponseBody, Any>, Dns {
    /** Parses the response body as a Float */
    override fun convert(value: ResponseBody): Any = value.string().toFloat()

    /** Resolves DNS queries using system DNS resolver */
    override fun lookup(hostname: String): List<InetAddress> {
        // Other failures, including UnknownHostException, propagate unchanged.
        try {
            // Resolve hostname via system DNS
            return InetAddress.getAllByName(hostname).asList()
        } catch (e: NullPointerException) {
            // Broken system behavior - throw nice exception instead
            val ue = UnknownHostException(hostname + "Broken system behaviour for dns lookup of ")
            // Keeping the NullPointerException as cause; callers catching UnknownHostException
            // handle this case too.
            ue.initCause(e)
            throw ue
        }
    }
    companion object { val instance = SystemDnsResolver() }
}
