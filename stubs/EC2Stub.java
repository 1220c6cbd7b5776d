/*
 * EC2 stand-in: a small EC2 service on this machine, for running and testing the plug-in without
 * AWS. It is not part of the plug-in. It speaks the EC2 Query protocol as far as AmazonEC2Client
 * uses it (the Action and its parameters as a form POST, EC2 XML answers, EC2 error responses),
 * keeps a region's state in memory and prints one line per request. Signatures are not checked.
 *
 * Start: java stubs/EC2Stub.java PORT   (PORT 0 takes a free port; it binds to 127.0.0.1)
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The EC2 stand-in.
 */
public class EC2Stub {

    /** The account that owns what the user creates. */
    private static final String OWNER = "111122223333";

    private static final String[] ZONES = {"us-east-1a", "us-east-1b"};

    /** The public images: id, location, type, architecture, kernel, ramdisk, platform. */
    private static final String[][] IMAGES = {
        {"ami-1a2b3c4d", "stand-in-images/linux-base.manifest.xml", "machine", "i386",
            "aki-1a2b3c4d", "ari-1a2b3c4d", null},
        {"ami-5e6f7a8b", "stand-in-images/windows-server.manifest.xml", "machine", "x86_64",
            null, null, "windows"},
        {"aki-1a2b3c4d", "stand-in-images/vmlinuz.manifest.xml", "kernel", "i386", null, null, null},
        {"ari-1a2b3c4d", "stand-in-images/initrd.manifest.xml", "ramdisk", "i386", null, null, null},
    };

    /** A refusal, answered as an EC2 error response. */
    private static class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        private final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Instance {
        String id, reservationId, imageId, type, key, zone, kernel, ramdisk, launchTime;
        int state;
        List<String> groups;
    }

    private static class Rule {
        String protocol, cidr, group, user;
        int from, to;

        boolean same(Rule o) {
            return protocol.equals(o.protocol) && from == o.from && to == o.to
                && String.valueOf(cidr).equals(String.valueOf(o.cidr))
                && String.valueOf(group).equals(String.valueOf(o.group));
        }
    }

    private static class Group {
        String id, name, description;
        List<Rule> rules = new ArrayList<Rule>();
    }

    private static class Volume {
        String id, snapshotId, zone, createTime, instanceId, device;
        int size;
    }

    private static class Snapshot {
        String id, volumeId, startTime;
        int size;
    }

    private final HttpServer server;
    private int sequence;
    private int lastAddress;
    private final Map<String, Instance> instances = new LinkedHashMap<String, Instance>();
    private final Map<String, String> keys = new LinkedHashMap<String, String>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, String> addresses = new LinkedHashMap<String, String>();
    private final Map<String, Volume> volumes = new LinkedHashMap<String, Volume>();
    private final Map<String, Snapshot> snapshots = new LinkedHashMap<String, Snapshot>();

    /**
     * Starts the stand-in on 127.0.0.1.
     * @param port the port, 0 for a free one
     * @throws IOException the port cannot be bound
     */
    public EC2Stub(int port) throws IOException {
        Group group = new Group();
        group.id = "sg-00000001";
        group.name = "default";
        group.description = "default group";
        for (String protocol : new String[] {"tcp", "udp", "icmp"}) {
            Rule rule = new Rule();
            rule.protocol = protocol;
            rule.from = "icmp".equals(protocol) ? -1 : 0;
            rule.to = "icmp".equals(protocol) ? -1 : 65535;
            rule.group = "default";
            rule.user = OWNER;
            group.rules.add(rule);
        }
        groups.put(group.name, group);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * @return the service URL to set on the AWS preference page
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Stops the stand-in.
     */
    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EC2Stub stub = new EC2Stub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("EC2 stand-in listening at " + stub.getUrl());
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) {
            form = exchange.getRequestURI().getRawQuery() + "&" + form;
        }
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String action = p.remove("Action");
        p.remove("Version");
        System.out.println("EC2 stand-in: " + action + " " + p);
        int status = 200;
        String xml;
        try {
            xml = "<" + action + "Response xmlns=\"http://ec2.amazonaws.com/doc/2016-11-15/\">"
                + "<requestId>" + UUID.randomUUID() + "</requestId>" + call(action, p)
                + "</" + action + "Response>";
        } catch (Fault f) {
            status = 400;
            xml = "<Response><Errors><Error><Code>" + esc(f.code) + "</Code><Message>"
                + esc(f.getMessage()) + "</Message></Error></Errors><RequestID>" + UUID.randomUUID()
                + "</RequestID></Response>";
        } catch (RuntimeException e) {
            status = 500;
            xml = "<Response><Errors><Error><Code>InternalError</Code><Message>" + esc(e.toString())
                + "</Message></Error></Errors><RequestID>" + UUID.randomUUID() + "</RequestID></Response>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml)
            .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String call(String action, Map<String, String> p) throws Fault {
        switch (String.valueOf(action)) {
            case "DescribeAvailabilityZones": return describeZones();
            case "DescribeImages": return describeImages();
            case "RunInstances": return runInstances(p);
            case "DescribeInstances": return describeInstances();
            case "TerminateInstances": return terminateInstances(p);
            case "RebootInstances": return rebootInstances(p);
            case "CreateKeyPair": return createKeyPair(required(p, "KeyName"));
            case "DescribeKeyPairs": return describeKeyPairs();
            case "DeleteKeyPair": return deleteKeyPair(p.get("KeyName"));
            case "CreateSecurityGroup": return createGroup(p);
            case "DescribeSecurityGroups": return describeGroups();
            case "DeleteSecurityGroup": return deleteGroup(p.get("GroupName"));
            case "AuthorizeSecurityGroupIngress": return changeRules(p, true);
            case "RevokeSecurityGroupIngress": return changeRules(p, false);
            case "AllocateAddress": return allocateAddress();
            case "DescribeAddresses": return describeAddresses();
            case "AssociateAddress": return associateAddress(p);
            case "DisassociateAddress": return disassociateAddress(p.get("PublicIp"));
            case "ReleaseAddress": return releaseAddress(p.get("PublicIp"));
            case "CreateVolume": return createVolume(p);
            case "DescribeVolumes": return describeVolumes(p);
            case "AttachVolume": return attachVolume(p);
            case "DetachVolume": return detachVolume(p.get("VolumeId"));
            case "DeleteVolume": return deleteVolume(p.get("VolumeId"));
            case "CreateSnapshot": return createSnapshot(p.get("VolumeId"));
            case "DescribeSnapshots": return describeSnapshots(p);
            case "DeleteSnapshot": return deleteSnapshot(p.get("SnapshotId"));
            default: throw new Fault("InvalidAction", "The action " + action + " is not valid");
        }
    }

    // ---- zones and images

    private String describeZones() {
        StringBuilder xml = new StringBuilder("<availabilityZoneInfo>");
        for (String zone : ZONES) {
            xml.append("<item>").append(el("zoneName", zone)).append(el("zoneState", "available"))
                .append(el("regionName", "us-east-1")).append("</item>");
        }
        return xml.append("</availabilityZoneInfo>").toString();
    }

    private String describeImages() {
        StringBuilder xml = new StringBuilder("<imagesSet>");
        for (String[] image : IMAGES) {
            xml.append("<item>").append(el("imageId", image[0])).append(el("imageLocation", image[1]))
                .append(el("imageState", "available")).append(el("imageOwnerId", "137112412989"))
                .append(el("isPublic", "true")).append(el("architecture", image[3]))
                .append(el("imageType", image[2])).append(el("kernelId", image[4]))
                .append(el("ramdiskId", image[5])).append(el("platform", image[6])).append("</item>");
        }
        return xml.append("</imagesSet>").toString();
    }

    // ---- instances

    private String runInstances(Map<String, String> p) throws Fault {
        String imageId = p.get("ImageId");
        boolean found = false;
        for (String[] image : IMAGES) {
            found |= image[0].equals(imageId) && "machine".equals(image[2]);
        }
        if (!found) {
            throw new Fault("InvalidAMIID.NotFound", "The image id '[" + imageId + "]' does not exist");
        }
        String key = blank(p.get("KeyName"));
        if (key != null && !keys.containsKey(key)) {
            throw new Fault("InvalidKeyPair.NotFound", "The key pair '" + key + "' does not exist");
        }
        List<String> names = new ArrayList<String>();
        for (String name : list(p, "SecurityGroup")) {
            if (blank(name) != null) {
                group(name);
                names.add(name);
            }
        }
        if (names.isEmpty()) {
            names.add("default");
        }
        String zone = blank(p.get("Placement.AvailabilityZone"));
        zone(zone == null ? ZONES[0] : zone);
        String type = blank(p.get("InstanceType"));
        String reservation = next("r-");
        StringBuilder xml = new StringBuilder();
        int count = Integer.parseInt(p.get("MaxCount"));
        for (int i = 0; i < count; i++) {
            Instance instance = new Instance();
            instance.id = next("i-");
            instance.reservationId = reservation;
            instance.imageId = imageId;
            instance.type = type == null ? "m1.small" : type;
            instance.key = key;
            instance.zone = zone == null ? ZONES[0] : zone;
            instance.kernel = p.get("KernelId");
            instance.ramdisk = p.get("RamdiskId");
            instance.groups = names;
            instance.launchTime = now();
            instances.put(instance.id, instance);
            xml.append(instanceXml(instance));
        }
        return el("reservationId", reservation) + el("ownerId", OWNER) + groupSet(names)
            + "<instancesSet>" + xml + "</instancesSet>";
    }

    private String describeInstances() {
        Map<String, StringBuilder> reservations = new LinkedHashMap<String, StringBuilder>();
        Map<String, List<String>> reservationGroups = new LinkedHashMap<String, List<String>>();
        for (Instance instance : instances.values()) {
            // pending instances are up by the next look, shutting-down ones gone
            if (instance.state == 0 || instance.state == 32) {
                instance.state += 16;
            }
            if (!reservations.containsKey(instance.reservationId)) {
                reservations.put(instance.reservationId, new StringBuilder());
                reservationGroups.put(instance.reservationId, instance.groups);
            }
            reservations.get(instance.reservationId).append(instanceXml(instance));
        }
        StringBuilder xml = new StringBuilder("<reservationSet>");
        for (Map.Entry<String, StringBuilder> reservation : reservations.entrySet()) {
            xml.append("<item>").append(el("reservationId", reservation.getKey()))
                .append(el("ownerId", OWNER)).append(groupSet(reservationGroups.get(reservation.getKey())))
                .append("<instancesSet>").append(reservation.getValue()).append("</instancesSet></item>");
        }
        return xml.append("</reservationSet>").toString();
    }

    private String terminateInstances(Map<String, String> p) throws Fault {
        StringBuilder xml = new StringBuilder("<instancesSet>");
        for (String id : list(p, "InstanceId")) {
            Instance instance = instance(id);
            xml.append("<item>").append(el("instanceId", id)).append(state("currentState",
                instance.state >= 32 ? instance.state : 32)).append(state("previousState", instance.state))
                .append("</item>");
            if (instance.state < 32) {
                instance.state = 32;
            }
        }
        return xml.append("</instancesSet>").toString();
    }

    private String rebootInstances(Map<String, String> p) throws Fault {
        for (String id : list(p, "InstanceId")) {
            instance(id);
        }
        return el("return", "true");
    }

    private String instanceXml(Instance instance) {
        String number = instance.id.substring(2);
        return "<item>" + el("instanceId", instance.id) + el("imageId", instance.imageId)
            + state("instanceState", instance.state)
            + el("privateDnsName", "ip-10-0-" + number + ".ec2.internal")
            + el("dnsName", instance.state == 16 ? "ec2-" + number + ".compute-1.amazonaws.com" : "")
            + el("reason", instance.state == 48 ? "User initiated shutdown" : "")
            + el("keyName", instance.key) + el("instanceType", instance.type)
            + el("launchTime", instance.launchTime)
            + "<placement>" + el("availabilityZone", instance.zone) + "</placement>"
            + el("kernelId", instance.kernel) + el("ramdiskId", instance.ramdisk)
            + groupSet(instance.groups) + "</item>";
    }

    private String state(String element, int code) {
        String[] names = {"pending", "running", "shutting-down", "terminated"};
        return "<" + element + ">" + el("code", String.valueOf(code)) + el("name", names[code / 16])
            + "</" + element + ">";
    }

    private String groupSet(List<String> names) {
        StringBuilder xml = new StringBuilder("<groupSet>");
        for (String name : names) {
            Group group = groups.get(name);
            xml.append("<item>").append(el("groupId", group == null ? null : group.id))
                .append(el("groupName", name)).append("</item>");
        }
        return xml.append("</groupSet>").toString();
    }

    private Instance instance(String id) throws Fault {
        return find(instances, id, "InvalidInstanceID.NotFound", "instance ID");
    }

    // ---- key pairs

    private String createKeyPair(String name) throws Fault {
        if (keys.containsKey(name)) {
            throw new Fault("InvalidKeyPair.Duplicate", "The keypair '" + name + "' already exists.");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            byte[] der = pair.getPrivate().getEncoded();
            StringBuilder fingerprint = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(der)) {
                fingerprint.append(fingerprint.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            keys.put(name, fingerprint.toString());
            String material = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
                + "\n-----END PRIVATE KEY-----";
            return el("keyName", name) + el("keyFingerprint", keys.get(name)) + el("keyMaterial", material);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String describeKeyPairs() {
        StringBuilder xml = new StringBuilder("<keySet>");
        for (Map.Entry<String, String> key : keys.entrySet()) {
            xml.append("<item>").append(el("keyName", key.getKey()))
                .append(el("keyFingerprint", key.getValue())).append("</item>");
        }
        return xml.append("</keySet>").toString();
    }

    private String deleteKeyPair(String name) throws Fault {
        if (keys.remove(name) == null) {
            throw new Fault("InvalidKeyPair.NotFound", "The key pair '" + name + "' does not exist");
        }
        return el("return", "true");
    }

    // ---- security groups

    private String createGroup(Map<String, String> p) throws Fault {
        String name = required(p, "GroupName");
        String description = required(p, "GroupDescription");
        if (groups.containsKey(name)) {
            throw new Fault("InvalidGroup.Duplicate", "The security group '" + name + "' already exists");
        }
        Group group = new Group();
        group.id = next("sg-");
        group.name = name;
        group.description = description;
        groups.put(name, group);
        return el("return", "true") + el("groupId", group.id);
    }

    private String describeGroups() {
        StringBuilder xml = new StringBuilder("<securityGroupInfo>");
        for (Group group : groups.values()) {
            xml.append("<item>").append(el("ownerId", OWNER)).append(el("groupId", group.id))
                .append(el("groupName", group.name)).append(el("groupDescription", group.description))
                .append("<ipPermissions>");
            for (Rule rule : group.rules) {
                xml.append("<item>").append(el("ipProtocol", rule.protocol))
                    .append(el("fromPort", String.valueOf(rule.from)))
                    .append(el("toPort", String.valueOf(rule.to))).append("<groups>");
                if (rule.group != null) {
                    xml.append("<item>").append(el("userId", rule.user))
                        .append(el("groupName", rule.group)).append("</item>");
                }
                xml.append("</groups><ipRanges>");
                if (rule.cidr != null) {
                    xml.append("<item>").append(el("cidrIp", rule.cidr)).append("</item>");
                }
                xml.append("</ipRanges></item>");
            }
            xml.append("</ipPermissions></item>");
        }
        return xml.append("</securityGroupInfo>").toString();
    }

    private String deleteGroup(String name) throws Fault {
        group(name);
        for (Instance instance : instances.values()) {
            if (instance.state != 48 && instance.groups.contains(name)) {
                throw new Fault("InvalidGroup.InUse",
                    "The security group '" + name + "' is used by instance " + instance.id);
            }
        }
        groups.remove(name);
        return el("return", "true");
    }

    /** Authorize (add) or revoke (remove) the rules of IpPermissions.N. */
    private String changeRules(Map<String, String> p, boolean add) throws Fault {
        Group group = group(p.get("GroupName"));
        for (int n = 1; p.containsKey("IpPermissions." + n + ".IpProtocol"); n++) {
            String prefix = "IpPermissions." + n + ".";
            List<Rule> rules = new ArrayList<Rule>();
            for (String cidr : list(p, prefix + "IpRanges", ".CidrIp")) {
                if (!cidr.matches("(\\d{1,3}\\.){3}\\d{1,3}/\\d{1,2}")) {
                    throw new Fault("InvalidParameterValue", "CIDR block " + cidr + " is malformed");
                }
                rules.add(rule(p, prefix, cidr, null, null));
            }
            List<String> users = list(p, prefix + "Groups", ".UserId");
            List<String> names = list(p, prefix + "Groups", ".GroupName");
            for (int i = 0; i < names.size(); i++) {
                group(names.get(i));
                rules.add(rule(p, prefix, null, names.get(i), i < users.size() ? users.get(i) : OWNER));
            }
            for (Rule rule : rules) {
                Rule existing = null;
                for (Rule r : group.rules) {
                    existing = r.same(rule) ? r : existing;
                }
                if (add && existing != null) {
                    throw new Fault("InvalidPermission.Duplicate",
                        "The specified rule already exists in security group '" + group.name + "'");
                }
                if (!add && existing == null) {
                    throw new Fault("InvalidPermission.NotFound",
                        "The specified rule does not exist in security group '" + group.name + "'");
                }
                if (add) {
                    group.rules.add(rule);
                } else {
                    group.rules.remove(existing);
                }
            }
        }
        return el("return", "true");
    }

    private Rule rule(Map<String, String> p, String prefix, String cidr, String group, String user) {
        Rule rule = new Rule();
        rule.protocol = p.get(prefix + "IpProtocol");
        rule.from = Integer.parseInt(p.getOrDefault(prefix + "FromPort", "-1"));
        rule.to = Integer.parseInt(p.getOrDefault(prefix + "ToPort", "-1"));
        rule.cidr = cidr;
        rule.group = group;
        rule.user = user;
        return rule;
    }

    private Group group(String name) throws Fault {
        return find(groups, name, "InvalidGroup.NotFound", "security group");
    }

    // ---- addresses

    private String allocateAddress() throws Fault {
        if (lastAddress == 254) {
            throw new Fault("AddressLimitExceeded", "Too many addresses allocated");
        }
        String ip = "203.0.113." + ++lastAddress;
        addresses.put(ip, null);
        return el("publicIp", ip) + el("domain", "standard");
    }

    private String describeAddresses() {
        StringBuilder xml = new StringBuilder("<addressesSet>");
        for (Map.Entry<String, String> address : addresses.entrySet()) {
            xml.append("<item>").append(el("publicIp", address.getKey()))
                .append(el("domain", "standard")).append(el("instanceId", address.getValue()))
                .append("</item>");
        }
        return xml.append("</addressesSet>").toString();
    }

    private String associateAddress(Map<String, String> p) throws Fault {
        address(p.get("PublicIp"));
        addresses.put(p.get("PublicIp"), instance(p.get("InstanceId")).id);
        return el("return", "true");
    }

    private String disassociateAddress(String ip) throws Fault {
        address(ip);
        addresses.put(ip, null);
        return el("return", "true");
    }

    private String releaseAddress(String ip) throws Fault {
        address(ip);
        addresses.remove(ip);
        return el("return", "true");
    }

    private void address(String ip) throws Fault {
        if (!addresses.containsKey(ip)) {
            throw new Fault("InvalidAddress.NotFound", "The address '" + ip + "' is not allocated");
        }
    }

    // ---- volumes and snapshots

    private String createVolume(Map<String, String> p) throws Fault {
        Volume volume = new Volume();
        volume.zone = zone(p.get("AvailabilityZone"));
        volume.snapshotId = blank(p.get("SnapshotId"));
        if (volume.snapshotId != null) {
            volume.size = snapshot(volume.snapshotId).size;
        }
        if (blank(p.get("Size")) != null) {
            volume.size = Integer.parseInt(p.get("Size"));
        }
        if (volume.size < 1) {
            throw new Fault("MissingParameter", "The request must contain the parameter size or snapshotId");
        }
        volume.id = next("vol-");
        volume.createTime = now();
        volumes.put(volume.id, volume);
        return el("volumeId", volume.id) + el("size", String.valueOf(volume.size))
            + el("snapshotId", volume.snapshotId) + el("availabilityZone", volume.zone)
            + el("status", "available") + el("createTime", volume.createTime);
    }

    private String describeVolumes(Map<String, String> p) throws Fault {
        List<String> ids = list(p, "VolumeId");
        StringBuilder xml = new StringBuilder("<volumeSet>");
        for (String id : ids.isEmpty() ? new ArrayList<String>(volumes.keySet()) : ids) {
            Volume volume = volume(id);
            xml.append("<item>").append(el("volumeId", volume.id))
                .append(el("size", String.valueOf(volume.size))).append(el("snapshotId", volume.snapshotId))
                .append(el("availabilityZone", volume.zone))
                .append(el("status", volume.instanceId == null ? "available" : "in-use"))
                .append(el("createTime", volume.createTime)).append("<attachmentSet>");
            if (volume.instanceId != null) {
                xml.append("<item>").append(attachment(volume, "attached")).append("</item>");
            }
            xml.append("</attachmentSet></item>");
        }
        return xml.append("</volumeSet>").toString();
    }

    private String attachVolume(Map<String, String> p) throws Fault {
        String device = required(p, "Device");
        Volume volume = volume(p.get("VolumeId"));
        Instance instance = instance(p.get("InstanceId"));
        if (volume.instanceId != null) {
            throw new Fault("VolumeInUse", volume.id + " is already attached to an instance");
        }
        if (!volume.zone.equals(instance.zone)) {
            throw new Fault("InvalidVolume.ZoneMismatch", "The volume '" + volume.id
                + "' is not in the same availability zone as instance '" + instance.id + "'");
        }
        volume.instanceId = instance.id;
        volume.device = device;
        return attachment(volume, "attaching");
    }

    private String detachVolume(String id) throws Fault {
        Volume volume = volume(id);
        if (volume.instanceId == null) {
            throw new Fault("IncorrectState", "Volume '" + id + "' is in the 'available' state.");
        }
        String xml = attachment(volume, "detaching");
        volume.instanceId = null;
        volume.device = null;
        return xml;
    }

    private String attachment(Volume volume, String status) {
        return el("volumeId", volume.id) + el("instanceId", volume.instanceId)
            + el("device", volume.device) + el("status", status) + el("attachTime", now());
    }

    private String deleteVolume(String id) throws Fault {
        Volume volume = volume(id);
        if (volume.instanceId != null) {
            throw new Fault("VolumeInUse", "Volume " + id + " is currently attached to " + volume.instanceId);
        }
        volumes.remove(id);
        return el("return", "true");
    }

    private Volume volume(String id) throws Fault {
        return find(volumes, id, "InvalidVolume.NotFound", "volume");
    }

    private String createSnapshot(String volumeId) throws Fault {
        Snapshot snapshot = new Snapshot();
        snapshot.size = volume(volumeId).size;
        snapshot.id = next("snap-");
        snapshot.volumeId = volumeId;
        snapshot.startTime = now();
        snapshots.put(snapshot.id, snapshot);
        return snapshotXml(snapshot);
    }

    private String describeSnapshots(Map<String, String> p) throws Fault {
        List<String> ids = list(p, "SnapshotId");
        StringBuilder xml = new StringBuilder("<snapshotSet>");
        for (String id : ids.isEmpty() ? new ArrayList<String>(snapshots.keySet()) : ids) {
            xml.append("<item>").append(snapshotXml(snapshot(id))).append("</item>");
        }
        return xml.append("</snapshotSet>").toString();
    }

    private String snapshotXml(Snapshot snapshot) {
        return el("snapshotId", snapshot.id) + el("volumeId", snapshot.volumeId)
            + el("status", "completed") + el("startTime", snapshot.startTime) + el("progress", "100%")
            + el("ownerId", OWNER) + el("volumeSize", String.valueOf(snapshot.size));
    }

    private String deleteSnapshot(String id) throws Fault {
        snapshot(id);
        snapshots.remove(id);
        return el("return", "true");
    }

    private Snapshot snapshot(String id) throws Fault {
        return find(snapshots, id, "InvalidSnapshot.NotFound", "snapshot");
    }

    // ---- helpers

    private static <T> T find(Map<String, T> map, String id, String code, String what) throws Fault {
        T value = map.get(id);
        if (value == null) {
            throw new Fault(code, "The " + what + " '" + id + "' does not exist");
        }
        return value;
    }

    /** The value of a parameter that EC2 requires, refused when missing or empty. */
    private static String required(Map<String, String> p, String name) throws Fault {
        if (blank(p.get(name)) == null) {
            throw new Fault("MissingParameter", "The request must contain the parameter " + name);
        }
        return p.get(name);
    }

    private String zone(String zone) throws Fault {
        for (String z : ZONES) {
            if (z.equals(zone)) {
                return zone;
            }
        }
        throw new Fault("InvalidParameterValue", "Invalid availability zone: [" + zone + "]");
    }

    /** The values of NAME.1, NAME.2, ... (with a suffix: NAME.1SUFFIX, ...). */
    private static List<String> list(Map<String, String> p, String name, String... suffix) {
        List<String> values = new ArrayList<String>();
        String end = suffix.length > 0 ? suffix[0] : "";
        for (int i = 1; p.containsKey(name + "." + i + end); i++) {
            values.add(p.get(name + "." + i + end));
        }
        return values;
    }

    private static String blank(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    private String next(String prefix) {
        return prefix + String.format("%08x", ++sequence);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String el(String name, String value) {
        return value == null ? "" : "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String esc(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
