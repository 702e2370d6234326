/*
 * Part of the backend stand-in (see BackendServer): discover, search and rankings.
 * The discover lists themselves (recommend feed, work circle, banners, rankings) are in
 * StartRoutes; they shape their works with workItem here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.BackendServer.byNumber;
import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

final class DiscoverRoutes {

    /** The list names of searchInfoListByType's types 1 competitions, 2 users, 3 competition works, 4 personal works. */
    private static final String[] LISTS = {"", "cItem", "userItem", "cwItem", "uwItem"};

    private DiscoverRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("searchHotList", params -> {
            JsonArray words = new JsonArray();
            for (JsonElement word : backend.seedList("hot_words")) {
                JsonObject item = new JsonObject();
                item.add("word", word);
                words.add(item);
            }
            return words;
        });
        // the first type (1..4) that has results for the word; 1 when none has
        backend.route("search_info_list_type_exist", params -> {
            String word = BackendServer.param(params, "word");
            int type = 1;
            while (type < 4 && found(backend, type, word).isEmpty()) {
                type++;
            }
            JsonObject exist = new JsonObject();
            exist.addProperty("existype", found(backend, type, word).isEmpty() ? 1 : type);
            return exist;
        });
        backend.route("searchInfoListByType", params -> {
            int type = BackendServer.intParam(params, "type", 0);
            if (type < 1 || type > 4) {
                throw new BackendServer.Failure("400", "搜索类型不正确");
            }
            JsonObject result = new JsonObject();
            result.add(LISTS[type], BackendServer.GSON.toJsonTree(page(found(backend, type, BackendServer.param(params, "word")), params)));
            return result;
        });
    }

    /** The items of a search type whose name or title holds the word (case aside). */
    private static List<JsonObject> found(BackendServer backend, int type, String word) {
        String wanted = word.toLowerCase(Locale.ROOT);
        Predicate<String> matches = text -> text.toLowerCase(Locale.ROOT).contains(wanted);
        switch (type) {
            case 1:
                return objects(backend.seedList("competitions")).stream().filter(c -> matches.test(str(c, "name")))
                        .map(DiscoverRoutes::competitionItem).collect(Collectors.toList());
            case 2:
                return backend.users.stream().filter(u -> matches.test(str(u, "userName"))).map(u -> {
                    JsonObject item = new JsonObject();
                    item.add("uid", u.get("uid"));
                    item.addProperty("username", str(u, "userName"));
                    item.addProperty("img", str(u, "avatar"));
                    item.addProperty("role", str(u, "role"));
                    item.addProperty("sex", str(u, "sex").isEmpty() ? "0" : str(u, "sex"));
                    return item;
                }).collect(Collectors.toList());
            default:
                boolean inCompetition = type == 3;
                return published(backend, inCompetition).stream().filter(w -> matches.test(str(w, "title"))).map(w -> {
                    JsonObject item = workItem(backend, w);
                    item.addProperty("username", str(item, "uname"));
                    item.addProperty("chname", str(item, "uname"));
                    item.addProperty("aname", str(item, "awname"));
                    return item;
                }).collect(Collectors.toList());
        }
    }

    /** The published works in a competition or outside any, most praised first. */
    static List<JsonObject> published(BackendServer backend, boolean inCompetition) {
        return backend.works.stream()
                .filter(w -> "1".equals(str(w, "status")) && str(w, "cpid").isEmpty() != inCompetition)
                .sorted(byNumber("praises")).collect(Collectors.toList());
    }

    /**
     * A work as the lists show it: its owner's nick and head image, its cover (vimg) and for a
     * painting the image (imgurl), wtype 1 video or 3 painting, its competition, group and award.
     */
    static JsonObject workItem(BackendServer backend, JsonObject work) {
        JsonObject item = new JsonObject();
        JsonObject owner = backend.user(str(work, "uid"));
        boolean painting = "2".equals(str(work, "wtype"));
        item.add("wid", work.get("wid"));
        item.add("uid", work.get("uid"));
        item.add("title", work.get("title"));
        item.addProperty("uname", owner == null ? "" : str(owner, "userName"));
        item.addProperty("uimg", owner == null ? "" : str(owner, "avatar"));
        item.addProperty("vimg", str(work, "img"));
        item.addProperty("imgurl", painting ? str(work, "img") : "");
        item.addProperty("vurl", str(work, "video"));
        item.addProperty("wtype", painting ? "3" : "1");
        item.addProperty("commentCount", str(work, "comments").isEmpty() ? "0" : str(work, "comments"));
        item.addProperty("praiseCount", str(work, "praises").isEmpty() ? "0" : str(work, "praises"));
        item.addProperty("awname", str(work, "award"));
        item.add("cpid", work.get("cpid"));
        if (!str(work, "cpid").isEmpty()) {
            JsonObject competition = competition(backend, str(work, "cpid"));
            item.addProperty("cpname", str(competition, "name"));
            for (JsonObject group : objects(competition.has("groups") ? competition.getAsJsonArray("groups") : new JsonArray())) {
                if (str(group, "gid").equals(str(work, "cgid"))) {
                    item.addProperty("cgname", str(group, "name"));
                }
            }
            for (String field : new String[]{"mtype", "hasfinal"}) {
                item.addProperty(field, str(competition, field));
            }
            item.addProperty("process", str(competition, "cp"));
            item.add("commentItem", new JsonArray());
        }
        return item;
    }

    /** A competition of the seed as the search and the recommend feed show it (dates in epoch ms). */
    static JsonObject competitionItem(JsonObject competition) {
        JsonObject item = new JsonObject();
        item.add("cpid", competition.get("cpid"));
        item.add("cpname", competition.get("name"));
        item.add("title", competition.get("name"));
        item.add("img", competition.get("img"));
        item.add("process", competition.get("cp"));
        for (String field : new String[]{"cp", "mtype", "votecp", "fincp", "hasfinal", "isfinal", "countDownDays"}) {
            item.add(field, competition.get(field));
        }
        for (String field : new String[]{"start", "end", "finstart", "finend"}) {
            item.add(field, millis(str(competition, field)));
        }
        return item;
    }

    private static JsonElement millis(String date) {
        return date.isEmpty() ? JsonNull.INSTANCE
                : new JsonPrimitive(LocalDate.parse(date).atStartOfDay(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
    }

    private static JsonObject competition(BackendServer backend, String cpid) {
        try {
            return StartRoutes.competition(backend, cpid);
        } catch (BackendServer.Failure unknown) {
            return new JsonObject();
        }
    }
}
