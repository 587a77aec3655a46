#!/bin/sh
# Makes the stand-in server's self-signed TLS key (stubs/server/server.p12), whose SAN lists every
# name in stubs/server/hosts. The same file is the JVM trust store:
#   -Djavax.net.ssl.trustStore=stubs/server/server.p12 -Djavax.net.ssl.trustStorePassword=changeit
cd "$(dirname "$0")" && rm -f server.p12 server.crt
SAN=$(awk '/^127/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' hosts)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=test.hospital.example" \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore server.p12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias trusted -file server.crt -keystore server.p12 -storepass changeit
rm -f server.crt
