package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.DnsResponse
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * DNS Resolver Service
 * Centralized domain resolution via Aliyun DNS (223.5.5.5).
 */
class DnsResolverService(
    private val client: HttpClient
) {

    companion object {
        /**
         * Worst case per domain is two attempts of up to 10 s for resolving plus 15 s for testing,
         * about 50 s, before the next domain is tried.
         */
        private const val DNS_RESOLVE_TIMEOUT_MS = 10_000L
        private const val PROXY_TEST_TIMEOUT_MS = 15_000L

        private const val TAG_DNS = "[DNS]"
        private const val TAG_BACKEND = "[DNS-BACKEND]"
        private const val TAG_KEYCLOAK = "[DNS-KEYCLOAK]"
    }

    /**
     * Resolve the backup domains in order, test each resolved value with the backend proxy test,
     * return the first working domain + resolved value.
     */
    suspend fun resolveBackupDomainsForBackend(
        domains: List<String>,
        testPath: String
    ): Pair<String, String>? = resolveBackupDomains(
        backupDomains = domains,
        logPrefix = TAG_BACKEND,
        testIp = { ip -> testBackendProxy(ip, testPath) }
    )

    /**
     * Resolve backup domain for Keycloak.
     */
    suspend fun resolveBackupDomainsForKeycloak(
        domains: List<String>,
        testPath: String
    ): Pair<String, String>? = resolveBackupDomains(
        backupDomains = domains,
        logPrefix = TAG_KEYCLOAK,
        testIp = { ip -> testKeycloakProxy(ip, testPath) }
    )

    // Each domain gets two attempts; a failure is only logged on the last one.
    private suspend fun resolveBackupDomains(
        backupDomains: List<String>,
        logPrefix: String,
        testIp: suspend (String) -> Boolean
    ): Pair<String, String>? {
        for (domain in backupDomains) {
            // A null result or a failed test also uses up an attempt, with nothing logged. The
            // first success returns from the whole function.
            repeat(2) { attempt ->
                try {
                    val resolvedIp = resolveSingleDomain(domain)
                    if (resolvedIp != null) {
                        if (testIp(resolvedIp)) {
                            // The first element is the domain name and the second is the extracted
                            // TXT value, the same string that passed testIp.
                            return Pair(domain, resolvedIp)
                        }
                    }
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    if (attempt == 1) {
                        Napier.w("Domain resolution failed: ${e.message}", tag = logPrefix)
                    }
                }
            }
        }
        // This is also reached at once for an empty list.
        Napier.w("All domains exhausted", tag = logPrefix)
        return null
    }

    /**
     * Resolve the TXT record of a single domain via the Aliyun DNS JSON API.
     * Extracts the value from the first answer by stripping quotes and any path after the host;
     * a value without a scheme is taken as http.
     */
    suspend fun resolveSingleDomainPublic(domain: String): String? = resolveSingleDomain(domain)

    private suspend fun resolveSingleDomain(domain: String): String? {
        // Because the resolver is addressed by IP, this lookup does not depend on the system
        // resolver.
        val dnsUrl = FixedHosts.url("https://223.5.5.5/resolve?name=$domain&type=TXT")
        return try {
            withTimeout(DNS_RESOLVE_TIMEOUT_MS) {
                val response = client.get {
                    url(dnsUrl)
                }.body<DnsResponse>()
                val firstAnswer = response.answer.firstOrNull()

                // Status 0 means no error. For example, data "\"host:8080/x\"" becomes
                // http://host:8080 and "\"https://host/x\"" becomes https://host.
                if (firstAnswer != null && response.status == 0) {
                    // Strip surrounding quotes and keep the scheme and the part before the next '/'
                    val value = firstAnswer.data.trim('"')
                    val scheme = if ("://" in value) value.substringBefore("://") else "http"
                    scheme + "://" + value.substringAfter("://").substringBefore('/')
                } else null
            }
        } catch (e: TimeoutCancellationException) {
            Napier.w("DNS timeout", tag = TAG_DNS)
            null
        } catch (e: kotlinx.coroutines.CancellationException) {
            // This clause must stay below the TimeoutCancellationException clause, which is a
            // subtype. Otherwise our own timeout would be rethrown instead of yielding null. Any
            // other cancellation is rethrown so the caller's cancellation still propagates.
            throw e
        } catch (e: kotlinx.serialization.SerializationException) {
            Napier.w("DNS response parse error: ${e.message}", tag = TAG_DNS)
            null
        } catch (e: java.io.IOException) {
            Napier.w("DNS network error: ${e.message}", tag = TAG_DNS)
            null
        } catch (e: Exception) {
            // Every failure here yields null, so the caller moves on to its next attempt or
            // domain.
            Napier.e("DNS error: ${e.message}", e, tag = TAG_DNS)
            null
        }
    }

    /**
     * Test a proxy by sending a request to the test path via that proxy URL.
     * Returns true if the proxy answers with a 2xx status or with 400, 403, 404 or 500.
     */
    private suspend fun testProxy(
        proxyUrl: String,
        testPath: String,
        logPrefix: String
    ): Boolean {
        return try {
            withTimeout(PROXY_TEST_TIMEOUT_MS) {
                val response = client.get("$proxyUrl$testPath")
                // A 2xx or one of these error codes means the proxy answered
                response.status.value in 200..299 || response.status.value in listOf(
                    400, 403, 404, 500
                )
            }
        } catch (e: Exception) {
            Napier.w("Proxy unreachable: ${e.message}", tag = logPrefix)
            false
        }
    }

    /**
     * Test the backend proxy.
     */
    suspend fun testBackendProxy(proxyUrl: String, testPath: String): Boolean {
        return testProxy(proxyUrl, testPath, TAG_BACKEND)
    }

    /**
     * Test the keycloak proxy.
     */
    suspend fun testKeycloakProxy(proxyUrl: String, testPath: String): Boolean {
        return testProxy(proxyUrl, testPath, TAG_KEYCLOAK)
    }
}
