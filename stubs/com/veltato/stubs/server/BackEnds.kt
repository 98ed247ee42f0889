/*
 * Stand-in (not part of the app): the replacement back ends the app talks to, run on this machine.
 * One HTTP server on 127.0.0.1 serves every host the code names. start() sets the system property
 * "veltato.hosts" to "http://127.0.0.1:<port>/"; NetworkModule, the authenticators and
 * SyncWSClient put it in place of "https://" before the host, so "https://sos.example:8888/x"
 * becomes "http://127.0.0.1:<port>/sos.example:8888/x" and the first path segment names the back
 * end. Paths the app writes from the host root ("/license") go to the navigator host.
 * Each back end keeps its own state: dealer stores per country and brand, SOS profiles,
 * connections and falls, marketing contacts and interactions, synchronised documents. Tokens are
 * handed out only for an account signature made by the Gigya stand-in. The navigator-licence server
 * always refuses; the paid-feature server lists a model's features, none of them bought, and refuses
 * everything else (receipts, keys, tokens).
 */
package com.veltato.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object BackEnds {
    const val PROPERTY = "veltato.hosts"

    private var server: HttpServer? = null
    private val gson = Gson()

    /** Base the app's hosts are pointed at, e.g. "http://127.0.0.1:40123/"; null when stopped. */
    val url: String? get() = server?.let { "http://127.0.0.1:${it.address.port}/" }

    val dealers = DealerLocator()
    val sos = Sos()
    val marketing = Marketing()
    val sync = DataSync()
    val features = Features()

    /** Token -> Gigya uid, for the SOS and sync servers. */
    private val tokens = ConcurrentHashMap<String, String>()

    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> serve(exchange) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "BackEnds").apply { isDaemon = true } }
            start()
        }
        System.setProperty(PROPERTY, url!!)
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(PROPERTY)
        tokens.clear()
        dealers.stores.clear()
        dealers.seed()
        sos.clear()
        marketing.clear()
        sync.documents.clear()
    }

    class Call(
        val method: String,
        val path: List<String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String
    ) {
        fun json(): JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }.getOrDefault(JsonObject())
        fun caller(): String? = headers["authorization"]?.removePrefix("Bearer ")?.let { tokens[it] }
    }

    class Reply(val code: Int, val body: String = "", val type: String = "application/json")

    private fun json(code: Int, element: JsonElement) = Reply(code, gson.toJson(element))
    private fun text(code: Int, message: String) = Reply(code, message, "text/plain")

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val raw = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it, "UTF-8") }
            val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val host = raw.firstOrNull() ?: ""
            val call = Call(exchange.requestMethod, if (host == "license") raw else raw.drop(1), query, headers, body)
            route(host, call)
        } catch (e: Exception) {
            text(500, e.toString())
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun route(host: String, call: Call): Reply = when (host) {
        "license", "nav.example" -> navigator(call)
        "integrationsuite.prod.apimanagement.eu20.hana.ondemand.com" -> marketing.handle(call)
        "dealers.example" -> dealers.handle(call)
        "sos.example:8888" -> sos.handle(call)
        "prd-soscaduta.sos-backend.example:8888" -> auth(call)
        "203.0.113.10:8081" -> sync.handle(call)
        "features.example" -> features.handle(call)
        // Paid-feature token hosts: always refused.
        "prd-features.features-backend.example", "features-auth.example", "corner-auth.example" ->
            text(403, "Feature unlock refused")
        else -> text(404, "Unknown host $host")
    }

    /** POST .../auth {userID, claim{sig, ts}}: a token for a signature the Gigya stand-in made. */
    private fun auth(call: Call): Reply {
        if (call.method != "POST" || call.path.lastOrNull() != "auth") return text(404, "Not found")
        val body = call.json()
        val uid = body.string("userID")
        val claim = body.getAsJsonObject("claim") ?: JsonObject()
        val ts = claim.get("ts")?.takeIf { !it.isJsonNull }?.asString?.toLongOrNull()
        if (!Signer.verify(uid, claim.string("sig"), ts)) return text(401, "Invalid signature")
        val token = UUID.randomUUID().toString()
        tokens[token] = uid!!
        return json(200, JsonObject().apply { addProperty("token", token) })
    }

    /**
     * Navigator licences: never granted (GET answers "Vehicle ID not found", creating or renewing
     * is refused). DELETE /license deletes the account's data on every back end and the account
     * in the Gigya stand-in.
     */
    private fun navigator(call: Call): Reply {
        if (call.path.firstOrNull() != "license") return text(404, "Not found")
        if (call.method == "DELETE" && call.path.size == 1) {
            val uid = call.query["user-id"]
            val email = call.query["email"]
            val brand = call.query["brand"]
            if (uid.isNullOrEmpty() || email.isNullOrEmpty() || brand.isNullOrEmpty()) return text(400, "Missing parameters")
            sos.deleteUser(uid, email)
            marketing.deleteContact(email)
            sync.documents.keys.removeIf { it.startsWith("$uid/") }
            tokens.values.removeIf { it == uid }
            com.gigya.android.sdk.Gigya.deleteAccount(uid, email)
            return json(200, JsonObject().apply {
                addProperty("user_id", uid); addProperty("brand", brand); addProperty("status", "user deleted successfully")
            })
        }
        if (call.method == "GET" && call.path.size == 2) return text(404, "Vehicle ID not found")
        return text(403, "License refused")
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    /** Dealer locator: GET api/dealerlocator/{country}/{brand}/stores. */
    class DealerLocator {
        /** "COUNTRY/BRAND" (upper case) -> store properties. */
        val stores = ConcurrentHashMap<String, MutableList<JsonObject>>()

        init { seed() }

        fun add(country: String, brand: String, name: String, address: String, city: String, lat: Double, lng: Double, phone: String, type: String = "dealers") {
            stores.getOrPut("${country.uppercase()}/${brand.uppercase()}") { mutableListOf() }.add(JsonObject().apply {
                addProperty("companyname", name); addProperty("address", address); addProperty("cap", "")
                addProperty("city", city); addProperty("prov", ""); addProperty("email", "")
                add("idoneita_tecnica", JsonArray()); addProperty("lat", lat); addProperty("lng", lng)
                addProperty("phone1", phone); addProperty("phone2", ""); addProperty("website", ""); addProperty("type", type)
            })
        }

        internal fun seed() {
            add("IT", "VELTATO", "Veltato Roma Centro", "Via Nazionale 10", "Roma", 41.9009, 12.4906, "+39 06 000001")
            add("IT", "VELTATO", "Veltato Milano", "Corso Buenos Aires 20", "Milano", 45.4781, 9.2101, "+39 02 000002", "dealers,services")
            add("DE", "VELTATO", "Veltato Berlin", "Kantstrasse 5", "Berlin", 52.5058, 13.3200, "+49 30 000003", "dealers,services")
            add("FR", "VELTATO", "Veltato Paris", "Rue de Rivoli 30", "Paris", 48.8570, 2.3540, "+33 1 000004", "dealers,services")
        }

        fun handle(call: Call): Reply {
            val p = call.path
            if (call.method != "GET" || p.size != 5 || p[0] != "api" || p[1] != "dealerlocator" || p[4] != "stores")
                return Reply(404, "Not found", "text/plain")
            val list = stores["${p[2].uppercase()}/${p[3].uppercase()}"].orEmpty()
            return Reply(200, Gson().toJson(JsonObject().apply {
                add("features", JsonArray().apply { list.forEach { add(JsonObject().apply { add("properties", it) }) } })
            }))
        }
    }

    /** SOS: profiles, connections between riders and their contacts, falls and "safe" marks. */
    class Sos {
        val profiles = ConcurrentHashMap<String, JsonObject>()
        val connections = ConcurrentHashMap<String, JsonObject>()
        val falls = ConcurrentHashMap<String, JsonObject>()
        private val connectionOwner = ConcurrentHashMap<String, String>()
        private val changes = java.lang.Object()

        /** Long poll: the fall as soon as it changes, or 204 when nothing changed within 15 s. */
        private fun feed(fallId: String, uid: String): Reply {
            val fall = falls[fallId] ?: return Reply(404, "Not found", "text/plain")
            val email = profiles[uid]?.get("email")?.asString
            if (fall.get("senderGigyaID").asString != uid && !fall.get("recipientEmailAddress").asString.equals(email, true))
                return Reply(404, "Not found", "text/plain")
            val before = fall.toString()
            val until = System.currentTimeMillis() + 15_000
            synchronized(changes) {
                while (fall.toString() == before && System.currentTimeMillis() < until) changes.wait(maxOf(1L, until - System.currentTimeMillis()))
            }
            return if (fall.toString() == before) Reply(204) else Reply(200, Gson().toJson(JsonArray().apply { add(fall) }))
        }

        internal fun clear() { profiles.clear(); connections.clear(); falls.clear(); connectionOwner.clear() }

        internal fun deleteUser(uid: String, email: String) {
            profiles.remove(uid)
            connectionOwner.filterValues { it == uid }.keys.forEach { connections.remove(it); connectionOwner.remove(it) }
            connections.values.filter { it.get("recipientEmailAddress").asString.equals(email, true) }
                .forEach { it.addProperty("status", "DECLINED") }
        }

        private fun mine(uid: String): List<JsonObject> {
            val email = profiles[uid]?.get("email")?.asString
            return connections.entries.filter { (id, c) ->
                connectionOwner[id] == uid || (email != null && c.get("recipientEmailAddress").asString.equals(email, true))
            }.map { it.value }
        }

        fun handle(call: Call): Reply {
            val p = call.path
            if (p.size < 4 || p[0] != "soscaduta" || p[1] != "v1") return Reply(404, "Not found", "text/plain")
            if (p[3] == "auth" && p.size == 4) return auth(call)
            val brand = p[2]
            val uid = call.caller() ?: return Reply(401, "Unauthorized", "text/plain")
            if (brand == "falls" && p.size == 5 && p[4] == "feed" && call.method == "GET") return feed(p[3], uid)
            val rest = p.drop(3)
            val body = call.json()
            val gson = Gson()
            fun ok(e: JsonElement) = Reply(200, gson.toJson(e))
            val notFound = Reply(404, "Not found", "text/plain")
            return when {
                // GET falls/{id}/feed (no brand): waits up to 8 s for the sender's fall to change.
                p[2] == "falls" && rest.size == 2 && rest[1] == "feed" && call.method == "GET" -> {
                    val fall = falls[rest[0]]?.takeIf { it.get("senderGigyaID").asString == uid } ?: return notFound
                    val status = fall.get("status").asString
                    val until = System.currentTimeMillis() + 8000
                    while (fall.get("status").asString == status && System.currentTimeMillis() < until) Thread.sleep(100)
                    if (fall.get("status").asString == status) Reply(204) else ok(JsonArray().apply { add(fall) })
                }
                rest == listOf("me") && (call.method == "POST" || call.method == "PATCH") -> {
                    val profile = profiles.getOrPut(uid) {
                        JsonObject().apply { addProperty("id", UUID.randomUUID().toString()); addProperty("userId", uid); add("playerIds", JsonArray()) }
                    }
                    profile.addProperty("brand", brand)
                    listOf("email", "fullName", "preferredLanguage").forEach { k -> body.get(k)?.takeIf { !it.isJsonNull }?.let { profile.add(k, it) } }
                    body.get("playerId")?.takeIf { !it.isJsonNull }?.let { id ->
                        val ids = profile.getAsJsonArray("playerIds")
                        if (!ids.contains(id)) ids.add(id)
                    }
                    ok(profile)
                }
                rest == listOf("me") && call.method == "GET" -> profiles[uid]?.let { ok(it) } ?: notFound
                rest == listOf("me", "logout") && call.method == "POST" -> {
                    val profile = profiles[uid] ?: return notFound
                    body.get("playerId")?.let { profile.getAsJsonArray("playerIds").remove(it) }
                    ok(profile)
                }
                rest == listOf("connections") && call.method == "POST" -> {
                    val me = profiles[uid] ?: return notFound
                    val recipient = body.get("recipientEmailAddress")?.takeIf { !it.isJsonNull }?.asString
                    if (recipient.isNullOrEmpty()) return Reply(400, "Missing recipient", "text/plain")
                    if (recipient.equals(me.get("email")?.asString, true)) return Reply(409, "Cannot add yourself", "text/plain")
                    val names = (me.get("fullName")?.asString ?: "").split(" ", limit = 2)
                    val id = UUID.randomUUID().toString()
                    val connection = JsonObject().apply {
                        addProperty("id", id)
                        addProperty("senderEmailAddress", me.get("email")?.asString ?: "")
                        addProperty("senderFirstName", names.getOrElse(0) { "" })
                        addProperty("senderLastName", names.getOrElse(1) { "" })
                        addProperty("recipientEmailAddress", recipient)
                        listOf("recipientFirstName", "recipientLastName", "recipientPhone", "recipientRelationship").forEach { k ->
                            addProperty(k, body.get(k)?.takeIf { !it.isJsonNull }?.asString ?: "")
                        }
                        addProperty("status", "PENDING")
                        addProperty("primaryContact", body.get("primaryContact")?.takeIf { !it.isJsonNull }?.asBoolean ?: false)
                    }
                    connections[id] = connection
                    connectionOwner[id] = uid
                    ok(connection)
                }
                rest == listOf("connections") && call.method == "GET" -> ok(JsonArray().apply { mine(uid).forEach { add(it) } })
                rest.size >= 2 && rest[0] == "connections" -> {
                    // A connection is addressed by its id or, as the app also does, by the contact's e-mail.
                    val id = connections[rest[1]]?.let { rest[1] }
                        ?: connections.entries.firstOrNull { (cid, c) -> c in mine(uid) && c.get("recipientEmailAddress").asString.equals(rest[1], true) }?.key
                        ?: return notFound
                    val connection = connections[id]?.takeIf { it in mine(uid) } ?: return notFound
                    val isSender = connectionOwner[id] == uid
                    when {
                        rest.size == 2 && call.method == "GET" -> ok(connection)
                        rest.size == 2 && call.method == "DELETE" -> { connections.remove(id); connectionOwner.remove(id); Reply(204) }
                        rest.size == 3 && call.method == "POST" && rest[2] in setOf("accept", "decline") -> {
                            if (isSender) return Reply(403, "Only the recipient answers a request", "text/plain")
                            connection.addProperty("status", if (rest[2] == "accept") "ACCEPTED" else "DECLINED")
                            Reply(204)
                        }
                        rest.size == 3 && call.method == "POST" && rest[2] == "toggle" -> {
                            if (!isSender) return Reply(403, "Only the sender sets a primary contact", "text/plain")
                            val primary = body.get("primaryContact")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
                            if (primary) connectionOwner.filterValues { it == uid }.keys.forEach { connections[it]?.addProperty("primaryContact", false) }
                            connection.addProperty("primaryContact", primary)
                            body.get("recipientPhone")?.takeIf { !it.isJsonNull }?.let { connection.add("recipientPhone", it) }
                            ok(JsonArray().apply { mine(uid).forEach { add(it) } })
                        }
                        else -> notFound
                    }
                }
                rest == listOf("falls") && call.method == "POST" -> {
                    if (profiles[uid] == null) return notFound
                    val events = JsonArray()
                    connectionOwner.filterValues { it == uid }.keys.mapNotNull { connections[it] }
                        .filter { it.get("status").asString == "ACCEPTED" }
                        .forEach { c ->
                            val event = JsonObject().apply {
                                addProperty("brand", brand)
                                addProperty("id", UUID.randomUUID().toString())
                                add("latitude", body.get("latitude")); add("longitude", body.get("longitude"))
                                listOf("recipientEmailAddress", "recipientFirstName", "recipientLastName", "recipientPhone",
                                    "recipientRelationship", "senderEmailAddress", "senderFirstName", "senderLastName").forEach { add(it, c.get(it)) }
                                add("senderPhone", body.get("senderPhone"))
                                addProperty("senderGigyaID", uid)
                                addProperty("status", "SENT")
                            }
                            falls[event.get("id").asString] = event
                            events.add(event)
                        }
                    ok(events)
                }
                rest.size == 3 && rest[0] == "falls" && rest[2] == "safe" && call.method == "POST" -> {
                    val fall = falls[rest[1]]?.takeIf { it.get("senderGigyaID").asString == uid } ?: return notFound
                    falls.values.filter { it.get("senderGigyaID").asString == uid && it.get("status").asString == "SENT" }
                        .forEach { it.addProperty("status", "SAFE") }
                    fall.addProperty("status", "SAFE")
                    synchronized(changes) { changes.notifyAll() }
                    Reply(204)
                }
                else -> notFound
            }
        }
    }

    /** Marketing contacts and interactions: POST api0040?apikey&type&brand. */
    class Marketing {
        /** ContactID -> contact (with the brand it came for). */
        val contacts = ConcurrentHashMap<String, JsonObject>()
        val interactions: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

        internal fun clear() { contacts.clear(); interactions.clear() }

        internal fun deleteContact(email: String) {
            contacts.values.removeIf { it.get("EmailAddress")?.asString.equals(email, true) }
        }

        fun handle(call: Call): Reply {
            if (call.method != "POST" || call.path != listOf("api0040")) return Reply(404, "Not found", "text/plain")
            if (call.query["apikey"].isNullOrEmpty()) return Reply(401, "Missing apikey", "text/plain")
            val body = call.json()
            body.addProperty("brand", call.query["brand"] ?: "")
            body.addProperty("type", call.query["type"] ?: "")
            val contactId = body.get("ContactID")?.takeIf { !it.isJsonNull }?.asString
            val interactionContact = body.get("InteractionContactId")?.takeIf { !it.isJsonNull }?.asString
            return when {
                !contactId.isNullOrEmpty() -> { contacts[contactId] = body; Reply(201) }
                !interactionContact.isNullOrEmpty() -> { interactions.add(body); Reply(201) }
                else -> Reply(400, "Neither a contact nor an interaction", "text/plain")
            }
        }
    }

    /**
     * Paid features: POST check {brand, vin, model, status} lists the model's features, none bought,
     * and gives the status back as sent, so nothing changes on the bike. Receipts (purchase) and keys
     * (change-status) are refused.
     */
    class Features {
        /** Model id -> its features' product ids, the n-th at bit n of the status. */
        val byModel = mapOf(
            "gts_300_supertech_hella" to listOf("gts_feature_1", "gts_feature_2"),
            "gts_125_supertech_hella" to listOf("gts_feature_1", "gts_feature_2"),
        )

        fun handle(call: Call): Reply {
            if (call.method != "POST" || call.path != listOf("check")) return Reply(403, "Feature unlock refused", "text/plain")
            val body = call.json()
            val skus = byModel[body.string("model")] ?: return Reply(404, "Unknown model", "text/plain")
            return Reply(200, Gson().toJson(JsonObject().apply {
                add("status", body.get("status"))
                add("feature_by_model", JsonArray().apply {
                    skus.forEachIndexed { bit, sku ->
                        add(JsonObject().apply {
                            addProperty("status", 0); addProperty("bit_position", bit)
                            addProperty("ios_sku", ""); addProperty("android_sku", sku)
                        })
                    }
                })
            }))
        }
    }

    /** Data sync: datasync/v1/{BRAND}/auth, GET {collection}, POST/DELETE {collection}/{id}/{ts}. */
    class DataSync {
        /** "uid/collection/id" -> document (its properties plus ID and TIMESTAMP). */
        val documents = ConcurrentHashMap<String, JsonObject>()

        fun handle(call: Call): Reply {
            val p = call.path
            if (p.size < 4 || p[0] != "datasync" || p[1] != "v1") return Reply(404, "Not found", "text/plain")
            if (p[3] == "auth" && p.size == 4) return auth(call)
            val uid = call.caller() ?: return Reply(401, "Unauthorized", "text/plain")
            val collection = p[3]
            return when {
                p.size == 4 && call.method == "GET" -> Reply(200, Gson().toJson(JsonArray().apply {
                    documents.filterKeys { it.startsWith("$uid/$collection/") }.values.forEach { add(it) }
                }))
                p.size == 6 && (call.method == "POST" || call.method == "DELETE") -> {
                    val key = "$uid/$collection/${p[4]}"
                    val ts = p[5].toLongOrNull() ?: return Reply(400, "Bad timestamp", "text/plain")
                    val stored = documents[key]?.get("TIMESTAMP")?.asLong
                    if (stored != null && stored > ts) return Reply(409, "A newer version is stored", "text/plain")
                    if (call.method == "DELETE") documents.remove(key)
                    else documents[key] = call.json().apply { addProperty("ID", p[4]); addProperty("TIMESTAMP", ts) }
                    Reply(200, "{}")
                }
                else -> Reply(404, "Not found", "text/plain")
            }
        }
    }
}
